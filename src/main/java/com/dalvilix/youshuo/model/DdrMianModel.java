/*
 * Serializable bean describing a guide. It holds identity and number, name, sex, city, pictures,
 * type, up to three languages, evaluation, work experience, price and service car. It also carries
 * audit fields for creation, updates and examination. Every field is a String exposed through
 * plain getters and setters with no checks. guide_pic alone is initialised, to an empty string, so
 * its getter returns null only if a caller has set null; every other field starts null.
 */
package com.dalvilix.youshuo.model;

import java.io.Serializable;

public class DdrMianModel implements Serializable
{
	private String sex;
	private String cityname;
	private String guide_name;
	private String guide_id;
	private String guide_num;
	/**
	 * Starts as an empty string rather than null, so callers can test its length or concatenate it
	 * without a null check until setGuide_pic(null) is called.
	 */
	private String guide_pic="";
	/**
	 * small_head and big_head are separate image values; nothing ties them to guide_pic or to each
	 * other.
	 */
	private String small_head;
	private String big_head;
	private String create_date;
	private String update_date;
	private String update_user;
	/**
	 * examine_status and examiner record the audit state as raw text; the class attaches no
	 * meaning to particular values.
	 */
	private String examine_status;
	private String examiner;
	/**
	 * The field and its accessors use the spelling remaeks; renaming one without the others breaks
	 * callers that use getRemaeks or setRemaeks.
	 */
	private String remaeks;
	private String guide_type;
	/**
	 * Three fixed language slots rather than a list; a fourth language has nowhere to go, and an
	 * empty slot simply stays null.
	 */
	private String language_one;
	private String language_two;
	private String language_three;
	private String evaluation;
	private String work_experience;
	/**
	 * Price is kept as text; parse it before any calculation or sorting, since "100" sorts before
	 * "99" as a string.
	 */
	private String price;
	private String service_car;
	
	public String getService_car()
	{
		return service_car;
	}

	public void setService_car(String service_car)
	{
		this.service_car = service_car;
	}

	public String getPrice()
	{
		return price;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public String getGuide_type()
	{
		return guide_type;
	}

	public void setGuide_type(String guide_type)
	{
		this.guide_type = guide_type;
	}

	public String getCityname()
	{
		return cityname;
	}

	public void setCityname(String cityname)
	{
		this.cityname = cityname;
	}

	public String getGuide_name()
	{
		return guide_name;
	}

	public void setGuide_name(String guide_name)
	{
		this.guide_name = guide_name;
	}

	public String getGuide_id()
	{
		return guide_id;
	}

	public void setGuide_id(String guide_id)
	{
		this.guide_id = guide_id;
	}

	public String getGuide_num()
	{
		return guide_num;
	}

	public void setGuide_num(String guide_num)
	{
		this.guide_num = guide_num;
	}

	public String getGuide_pic()
	{
		return guide_pic;
	}

	public void setGuide_pic(String guide_pic)
	{
		this.guide_pic = guide_pic;
	}

	public String getSmall_head()
	{
		return small_head;
	}

	public void setSmall_head(String small_head)
	{
		this.small_head = small_head;
	}

	public String getBig_head()
	{
		return big_head;
	}

	public void setBig_head(String big_head)
	{
		this.big_head = big_head;
	}

	public String getCreate_date()
	{
		return create_date;
	}

	public void setCreate_date(String create_date)
	{
		this.create_date = create_date;
	}

	public String getUpdate_date()
	{
		return update_date;
	}

	public void setUpdate_date(String update_date)
	{
		this.update_date = update_date;
	}

	public String getUpdate_user()
	{
		return update_user;
	}

	public void setUpdate_user(String update_user)
	{
		this.update_user = update_user;
	}

	public String getExamine_status()
	{
		return examine_status;
	}

	public void setExamine_status(String examine_status)
	{
		this.examine_status = examine_status;
	}

	public String getExaminer()
	{
		return examiner;
	}

	public void setExaminer(String examiner)
	{
		this.examiner = examiner;
	}

	public String getRemaeks()
	{
		return remaeks;
	}

	public void setRemaeks(String remaeks)
	{
		this.remaeks = remaeks;
	}

	public String getLanguage_one()
	{
		return language_one;
	}

	public void setLanguage_one(String language_one)
	{
		this.language_one = language_one;
	}

	public String getLanguage_two()
	{
		return language_two;
	}

	public void setLanguage_two(String language_two)
	{
		this.language_two = language_two;
	}

	public String getLanguage_three()
	{
		return language_three;
	}

	public void setLanguage_three(String language_three)
	{
		this.language_three = language_three;
	}

	public String getEvaluation()
	{
		return evaluation;
	}

	public void setEvaluation(String evaluation)
	{
		this.evaluation = evaluation;
	}

	public String getWork_experience()
	{
		return work_experience;
	}

	public void setWork_experience(String work_experience)
	{
		this.work_experience = work_experience;
	}

	public String getSex()
	{
		return sex;
	}

	public void setSex(String sex)
	{
		this.sex = sex;
	}
	
}
