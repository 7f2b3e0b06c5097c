/*
 * A month-view date picker built as a LinearLayout. setTheDay chooses the month, and init rebuilds
 * the cell list and inflates the layout again. The previous and next buttons step a month counter
 * and call setTheDay again. Each grid cell is a "yyyy-MM,d" string, or " , " for a blank lead
 * cell. The static grid adapter colours cells for weekends, today, past days and days more than 60
 * days ahead, and sets backgrounds from two static date lists. Tapping a real day reports
 * "yyyy-MM-dd" to the registered OnDaySelectListener. The three-argument constructor must run
 * before setTheDay, since it sets the counter, year and lists read later. Context and the lists
 * are static, so the latest instance's values serve every instance.
 */
package com.dalvilix.youshuo.dateView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.utils.SPUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyCalendar extends LinearLayout {
	private static Context context;
	public static String positionIn;
	public static String positionOut;
	public static View viewIn;
	public static View viewOut;
	/**
	 * One day in milliseconds, used to count how many whole days a cell lies after today.
	 */
	static long millisPerDay = 24 * 60 * 60 * 1000;
	private List<String> gvList;//用来控制gridView的
	private Date theInDay;//跟据这个Date所属月，设置对应的gvList
	private static ArrayList<String> dates; // 显示bigky背景的日期
	private static ArrayList<String> updates; // 显示bigsy背景的日期
	/**
	 * Fixed when the class loads, in yyyy-MM-dd form; every comparison with today in the adapter
	 * uses this string.
	 */
	private static String nowday = new SimpleDateFormat("yyyy-MM-dd").format(new Date());// 今天日期
	private static SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
	private static SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");//日期格式化
	/**
	 * Month number as set by the constructor and moved by one per button press; it can leave
	 * 1..12, and monthStart carries it into another year.
	 */
	private int nowMon;//当前月
	private String yyyy,dd;
	private Date date; // 当前日期
	public MyCalendar(Context context) {
		super(context);
		this.context = context;
	}

	public MyCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MyCalendar(Context context, ArrayList<String> days, ArrayList<String> update) {
		super(context);
		this.context = context;
		dates = days;
		updates = update;
		date = new Date();
		nowMon = date.getMonth() + 1;
		yyyy = yearFormat.format(date);
		dd = dayFormat.format(date);
	}

	/**
	 * 设置对应的gvList
	 * @param theDay为这个月中的时间
	 */
	public void setTheDay(Date theDay) {
		theInDay = theDay;//这个值改变，月份等跟着改变
		init();
	}
	
	public String getMon(int mon){
		String month ;
		if(mon<10){
			month = "0"+mon;
		}else{
			month = ""+mon;
		}
		return month;
		
	}

	/**
	 * Builds the first day of month mon in the year captured at construction; for example mon 0
	 * with year 2024 gives 2023-12-01.
	 */
	private String monthStart(int mon) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Integer.parseInt(yyyy), mon - 1, 1);
		return dateFormat2.format(c.getTime());
	}

	/**
	 * Rebuilds everything from theInDay, so setTheDay must have set it first; it removes all child
	 * views, inflates the layout into this view again and attaches new listeners.
	 */
	private void init() {
		gvList = new ArrayList<String>();
		Calendar cal = Calendar.getInstance();
		cal.setTime(theInDay);
		cal.set(Calendar.DATE, 1);//gvList里面的第一个应该是这个月的第一天
		int tempSum = countNeedHowMuchEmpety(cal);//算出需要插入多少个空格字符
		int daynum = getDayNumInMonth(cal); //当月有多少天
		// A month prefix such as "2024-03" plus a day number forms each cell; a 30-day month
		// starting on a Wednesday gives 3 blanks then 30 days, 33 cells in all.
		setGvListData(tempSum, daynum,cal.get(Calendar.YEAR) + "-" + getMonth(cal.get(Calendar.MONTH) + 1));

		LayoutInflater inflater = LayoutInflater.from(context);
		removeAllViews();
		View view = inflater.inflate(R.layout.comm_calendar, this,true);
		ImageView jia = (ImageView) view.findViewById(R.id.jia);
		ImageView jian = (ImageView) view.findViewById(R.id.jian);
		jian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// nowMon can drop below 1 or go above 12. The lenient Calendar carries
					// that into the year, e.g. month 13 of 2024 becomes 2025-01-01.
					theInDay = dateFormat2.parse(monthStart(nowMon-1));
					// The counter changes only after parsing succeeds, so a failed parse keeps it
					// and reloads the unchanged theInDay.
					nowMon = nowMon-1;
				} catch (ParseException e) {
					e.printStackTrace();
				}
				MyCalendar.this.setTheDay(theInDay);
			}
		});
		jia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					theInDay = dateFormat2.parse(monthStart(nowMon+1));
					nowMon = nowMon+1;
				} catch (ParseException e) {
					e.printStackTrace();
				}
				MyCalendar.this.setTheDay(theInDay);
			}
		});
		TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
		// Date.getYear counts from 1900, so the year label appears only for years after the
		// current one.
		if(cal.get(Calendar.YEAR)>new Date().getYear() + 1900){
		tv_year.setVisibility(View.VISIBLE);
		tv_year.setText(cal.get(Calendar.YEAR)+"年");
		}
		TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
		// Date.getMonth is zero-based, hence the added 1 for display.
		tv_month.setText(theInDay.getMonth()+1+"");
		
		MyGridView gv = (MyGridView) view.findViewById(R.id.gv_calendar);
		calendarGridViewAdapter gridViewAdapter = new calendarGridViewAdapter(gvList,dates);
		gv.setAdapter(gridViewAdapter);
		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Splitting "2024-03,5" gives "2024-03" and "5"; a blank cell " , " splits into
				// two single spaces and is ignored below.
				String[] date = ((String) (parent.getAdapter().getItem(position))).split(",");// 跳转到的时间
				String day = date[1];
				if (!" ".equals(day)) {
					// Pads 5 to "05" so the result matches yyyy-MM-dd, for example "2024-03-05".
					if (Integer.parseInt(day) < 10) {
						day = "0" + date[1];
					}
					String choiceDay = date[0] + "-" + day;
					if (callBack != null) {
						callBack.onDaySelectListener(view, choiceDay);
					}
				}
			}
		});
	}

	/**
	 * 设置gridView的值
	 * @param tempSum
	 * @param daynum
	 */
	private void setGvListData(int tempSum, int daynum,  String months) {
		gvList.clear();
		for (int i = 0; i < tempSum; i++) {
			gvList.add(" , ");
		}
		for (int j = 1; j <= daynum; j++) {
			gvList.add(months + "," + String.valueOf(j));
		}
	}

	private String getMonth(int i) {
		String month = "";
		if (i < 10) {
			month = "0" + i;
		} else {
			month = "" + i;
		}
		return month;
	}

	// 得到某年某月的天数
	private int getDayNumInMonth(Calendar cal) {
		// getActualMaximum accounts for leap years: February 2024 gives 29.
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
    //计算某月1号前空了几格
    private int countNeedHowMuchEmpety(Calendar cal){
        // Blank cells equal the days before the 1st in a Sunday-first week: Sunday (1) gives 0
        // blanks, Wednesday (4) gives 3.
        int num = cal.get(Calendar.DAY_OF_WEEK)-1;
         return num;
    }
    
//给每个Item加载的对象
    static class GrideViewHolder {
         /**
          * Holds the cell's look as inflated, so each reuse can restore it before applying the
          * today, past or marked styles.
          */
         TextView tv,tvDay;
    	 LinearLayout cell ;
    	 ColorStateList defColor;
    	 float defSize;
    	 Drawable defBg;
    }
    
    //设置GirdView的适配器,日历每个格子的布局
    static class calendarGridViewAdapter extends BaseAdapter{
        /**
         * Reads the enclosing class's static context, date lists and today string, so it shows the
         * latest instance's data.
         */
        List<String>gvList;
        ArrayList<String> datess;
        
        public calendarGridViewAdapter(List<String>gvList,ArrayList<String> datess){
            this.gvList = gvList;
            this.datess = datess;
        }

        @Override
        public int getCount() {
            return gvList.size();
        }

        @Override
        public String getItem(int position) {
            return gvList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GrideViewHolder holder;
    		if (convertView == null) {
    			holder = new GrideViewHolder();
    			convertView = LayoutInflater.from(context).inflate(R.layout.common_calendar_gridview_item, null);
    			holder.tv = (TextView)convertView.findViewById(R.id.tv_calendar);
    			holder.tvDay = (TextView) convertView.findViewById(R.id.tv_calendar_day);
    			holder.cell = (LinearLayout) convertView.findViewById(R.id.cell);
    			holder.defColor = holder.tvDay.getTextColors();
    			holder.defSize = holder.tvDay.getTextSize();
    			holder.defBg = holder.cell.getBackground();
    			// Cell side is a tenth of the integer string stored under "mwidth"; 1080 gives
    			// cells 108 by 108.
    			String mem = SPUtil.get(context, "mwidth");
    			int m = Integer.parseInt(mem);
    			holder.cell.setLayoutParams(new LinearLayout.LayoutParams(m / 10, m / 10));
    			convertView.setTag(holder);
    			}else{
    				holder = (GrideViewHolder) convertView.getTag();
    			}
			String[] date = ((String) (getItem(position))).split(",");
			// Restoring the defaults first matters because a recycled cell may still carry the
			// style of today or of a marked day.
			holder.tvDay.setTextColor(holder.defColor);
			holder.tvDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defSize);
			holder.cell.setBackgroundDrawable(holder.defBg);
			holder.tvDay.setText(date[1]);
			// Columns 0 and 6 of each seven-cell row get the weekend colour: positions 0, 6, 7, 13
			// and so on.
			if(((position + 1) % 7 == 0)||(position % 7 == 0)){
				holder.tvDay.setTextColor(Color.parseColor("#339900"));
			}
			
			if (!date[1].equals(" ")) {
				String day = date[1];
				if (Integer.parseInt(date[1]) < 10) {
					day = "0" + date[1];
				}
				
				// Today replaces its number with a label and larger text; it is neither before
				// today nor more than 60 days ahead, so the rules below leave its colour alone.
				if ((date[0] + "-" + day).equals(nowday)) {
					holder.tvDay.setTextColor(Color.parseColor("#FF6600"));
					holder.tvDay.setTextSize(15);
					holder.tvDay.setText("今天");
				}
				try {
					// Earlier days turn grey, as do far-future ones; with integer division, 61
					// whole days ahead is greyed but 60 is not.
					if (dateFormat2.parse(date[0] + "-" + day).getTime() < dateFormat2.parse(nowday).getTime()) {
						holder.tvDay.setTextColor(Color.parseColor("#999999"));  
					}
					if ((dateFormat2.parse(date[0] + "-" + day).getTime() - dateFormat2.parse(nowday).getTime())/MyCalendar.millisPerDay > 60) {
						holder.tvDay.setTextColor(Color.parseColor("#999999"));
					}
					
					// Marks from updates are applied after those from dates, so a day in both
					// lists shows the bigsy background.
					for (int i = 0; i < dates.size(); i++) {
						if ((date[0] + "-" + day).equals(dates.get(i))) {
							holder.cell.setBackgroundResource(R.drawable.bigky);
							}
						}
					if (updates.size() != 0) {
					for (int i = 0; i < updates.size(); i++) {
						
						if ((date[0] + "-" + day).equals(updates.get(i))) {
							holder.cell.setBackgroundResource(R.drawable.bigsy);
						}
					}
				}} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			return convertView;
        }
    }
   /**
    * Optional; while it is unset, taps on days do nothing.
    */
   private OnDaySelectListener callBack;
   public interface OnDaySelectListener{
       void onDaySelectListener(View view,String choiceDay);
   }
   public void setOnDaySelectListener(OnDaySelectListener ll){
       this.callBack = ll;
   }
   
}
