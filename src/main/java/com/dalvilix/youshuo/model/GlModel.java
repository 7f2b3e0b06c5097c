/*
 * Bean for a travel guide entry tied to a spot. It holds a title, author usernc and picture, cover
 * picture and province. It also holds counts for browsing, collection, sharing, downloads and
 * evaluation, plus a reference cost, summary, creation date, days, guide id and user id. Unlike
 * most beans here it is not Serializable. All counters are strings, so sorting or adding them
 * needs parsing first; isxiazai is the only int field and defaults to 0.
 */
package com.dalvilix.youshuo.model;

public class GlModel {
    private String spots_id;       //景点编号
    private String spots_name;     //景点名称
    private String raiders_title;  //攻略标题
    private String usernc;  //版主
    private String glpic;         //攻略图片
    private String cname;       //省份
    /**
     * The counts from browse_num down to evaluation_num are text, so "10" sorts before "9" unless
     * they are parsed to numbers first.
     */
    private String browse_num; //浏览次数
    private String collection_num; //收藏次数
    private String share_num;  //分享次数
    private String download_num; //下载次数
    /**
     * An int flag, unlike the string counters; it starts at 0 and nothing limits which values can
     * be stored.
     */
    private int isxiazai; //用于标识
    private String evaluation_num; //评论次数
    /**
     * Reference cost is free text; no currency or numeric format is enforced.
     */
    private String raiders_consumption; //参考花费
    private String raiders_summary;  //简短描述
    private String create_date;
    private String user_pic;
    /**
     * raiders_id identifies the guide entry itself, while spots_id refers to the spot it belongs
     * to.
     */
    private String raiders_id;
	private String user_id;
	/**
	 * days is a string, so a trip length must be parsed before any arithmetic.
	 */
	private String days;

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getSpots_id() {
		return spots_id;
	}

	public void setSpots_id(String spots_id) {
		this.spots_id = spots_id;
	}

	public String getRaiders_id() {
		return raiders_id;
	}

	public void setRaiders_id(String raiders_id) {
		this.raiders_id = raiders_id;
	}

	public String getRaiders_title() {
        return raiders_title;
    }

    public void setRaiders_title(String raiders_title) {
        this.raiders_title = raiders_title;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getUsernc() {
        return usernc;
    }

    public void setUsernc(String usernc) {
        this.usernc = usernc;
    }

    public String getGlpic() {
        return glpic;
    }

    public void setGlpic(String glpic) {
        this.glpic = glpic;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getBrowse_num() {
        return browse_num;
    }

    public void setBrowse_num(String browse_num) {
        this.browse_num = browse_num;
    }

    public String getCollection_num() {
        return collection_num;
    }

    public void setCollection_num(String collection_num) {
        this.collection_num = collection_num;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String getDownload_num() {
        return download_num;
    }

    public void setDownload_num(String download_num) {
        this.download_num = download_num;
    }

    public int getIsxiazai() {
        return isxiazai;
    }

    public void setIsxiazai(int isxiazai) {
        this.isxiazai = isxiazai;
    }

    public String getEvaluation_num() {
        return evaluation_num;
    }

    public void setEvaluation_num(String evaluation_num) {
        this.evaluation_num = evaluation_num;
    }

    public String getRaiders_consumption() {
        return raiders_consumption;
    }

    public void setRaiders_consumption(String raiders_consumption) {
        this.raiders_consumption = raiders_consumption;
    }

    public String getRaiders_summary() {
        return raiders_summary;
    }

    public void setRaiders_summary(String raiders_summary) {
        this.raiders_summary = raiders_summary;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getSpots_name() {
        return spots_name;
    }

    public void setSpots_name(String spots_name) {
        this.spots_name = spots_name;
    }


}
