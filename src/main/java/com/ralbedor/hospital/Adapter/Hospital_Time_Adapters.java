/*
 * Shows one row per date string, with the month-day part, the weekday name and a weekday
 * background image. Then it scans every PaiBan schedule entry for that date and shows booking
 * buttons for the morning, the afternoon or the whole day. A slot with places left gets a 预约
 * button that carries its PaiBan as the view tag. Clicking it opens RegingActivity with that
 * PaiBan and the shared DocBean. A slot with no places left is shown greyed as 已满 with no click
 * handler. Each bind first resets the recycled row, which includes restoring the morning
 * container's original layout params saved in the ViewHolder.
 */
package com.ralbedor.hospital.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbedor.hospital.Activity.YuYue.RegingActivity;
import com.ralbedor.hospital.R;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.DocBean;
import com.ralbedor.view.Bean.PaiBan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * adapter 排班时间
 */

public class Hospital_Time_Adapters extends BaseAdapter {
    private ArrayList<ViewHolder> viewHolders = new ArrayList<>();
    /**
     * Date strings, one per row. Each must be at least 10 characters long, because characters 5 to
     * 9 are displayed. getWeek parses it as yyyy-MM-dd.
     */
    private ArrayList<String> datas;
    /**
     * The full schedule, matched to rows by exact string equality between getSC_Date and the row's
     * date string.
     */
    private ArrayList<PaiBan> paiBans;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Used as the parent of the booking Intent and for the dp-to-pixel conversion in the 全天
     * layout.
     */
    private Activity thisActivity;
    /**
     * Sent, unchanged, with every booking started from this adapter.
     */
    private DocBean docBean;

    public Hospital_Time_Adapters(Context myContext, Activity activity, ArrayList<PaiBan> paiBan, ArrayList<String> day, DocBean docBean) {
        this.context = myContext;
        this.paiBans = paiBan;
        this.datas = day;
        this.thisActivity = activity;
        this.inflater = LayoutInflater.from(context);
        this.docBean = docBean;
    }

    @Override
    public int getCount() {
        // There is one row per date, not per schedule entry. Dates without entries still show,
        // with both buttons hidden.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hospital_time, null);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.hospital_time_data);
            holder.data = (TextView) convertView.findViewById(R.id.hospital_time_datas);
            holder.am = (TextView) convertView.findViewById(R.id.hospital_time_am);
            holder.pm = (TextView) convertView.findViewById(R.id.hospital_time_pm);
            holder.am_linear = (RelativeLayout) convertView.findViewById(R.id.hospital_time_am_linear);
            holder.pm_linear = (RelativeLayout) convertView.findViewById(R.id.hospital_time_pm_linear);
            holder.week=(RelativeLayout)convertView.findViewById(R.id.paiban_week);
            holder.quantian = (TextView) convertView.findViewById(R.id.hospital_time_quantian);
            holder.line = convertView.findViewById(R.id.hospital_time_line);
            // Saves the morning container's XML layout params once per new row. The reset can then
            // undo the 220dp params that a 全天 row puts in their place.
            holder.amParams = holder.am_linear.getLayoutParams();
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The morning and afternoon buttons are hidden first, and the 全天 layout is undone, so a
        // recycled row only shows the slots that the current date has.
        holder.am.setVisibility(View.INVISIBLE);
        holder.pm.setVisibility(View.INVISIBLE);
        holder.am_linear.setLayoutParams(holder.amParams);
        holder.pm_linear.setVisibility(View.VISIBLE);
        holder.line.setVisibility(View.VISIBLE);
        holder.quantian.setText("上午:");
        // Keeps the MM-dd part of a yyyy-MM-dd string. A string shorter than 10 characters throws
        // StringIndexOutOfBoundsException.
        String time = datas.get(position).substring(5, 10);
        holder.time.setText(time);

        // One weekday string drives both the label and the background choice below.
        String week = getWeek(datas.get(position));

        holder.data.setText(week);
        if(week.equals("星期一")){
            holder.week.setBackgroundResource(R.mipmap.mon);
        }else if(week.equals("星期二")){
            holder.week.setBackgroundResource(R.mipmap.tues);
        }else if(week.equals("星期三")){
            holder.week.setBackgroundResource(R.mipmap.wed);
        }else if(week.equals("星期四")){
            holder.week.setBackgroundResource(R.mipmap.thur);
        }else if(week.equals("星期五")){
            holder.week.setBackgroundResource(R.mipmap.fri);
        }else if(week.equals("星期六")){
            holder.week.setBackgroundResource(R.mipmap.sat);
        }else if(week.equals("星期日")){
            holder.week.setBackgroundResource(R.mipmap.sun);
        }
        // The loop never breaks, so every entry for the date is applied. If two entries share a
        // date and noon name, the later one sets the button text, tag and handler.
        for (int i = 0; i < paiBans.size(); i++) {
            if (datas.get(position).equals(paiBans.get(i).getSC_Date())) {
                String AmOrPm = paiBans.get(i).getSC_NoonName();
                // Places left: SC_Total less SC_Current (已预约号数). A non-numeric value throws
                // NumberFormatException.
                int placesLeft = Integer.parseInt(paiBans.get(i).getSC_Total()) - Integer.parseInt(paiBans.get(i).getSC_Current());
                // Noon names other than 上午, 下午 and 全天 are skipped, so those buttons stay invisible
                // from the reset.
                if (AmOrPm.equals("上午")) {
                    holder.am.setVisibility(View.VISIBLE);
                    // Example: SC_Total "20" and SC_Current "19" leave 1 place, so the button is
                    // bookable. "20" and "20" leave 0, so it shows 已满.
                    if (placesLeft > 0) {
                        holder.am.setText("预约");
                        holder.am.setBackgroundResource(R.color.MyTheme_Color);
                        // The listener reads the PaiBan back from the clicked view's tag, not from
                        // a captured position. Because of this, a later bind that changes the tag
                        // also changes what the click books.
                        holder.am.setTag(paiBans.get(i));
                        holder.am.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PaiBan ban = (PaiBan)v.getTag();
                                OpenReging(ban);
                            }

                        });

                    } else {
                        // This removes any handler left on a recycled button by an earlier
                        // bookable row.
                        holder.am.setOnClickListener(null);
                        holder.am.setText("已满");
                        holder.am.setBackgroundResource(R.color.material_grey_300);
                    }

                } else if (AmOrPm.equals("下午")) {
                    holder.pm.setVisibility(View.VISIBLE);
                    if (placesLeft > 0) {
                        holder.pm.setText("预约");
                        holder.pm.setBackgroundResource(R.color.MyTheme_Color);
                        holder.pm.setTag(paiBans.get(i));
                        holder.pm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PaiBan ban = (PaiBan) v.getTag();
                                OpenReging(ban);
                            }

                        });
                    } else {
                        holder.pm.setOnClickListener(null);
                        holder.pm.setText("已满");
                        holder.pm.setBackgroundResource(R.color.material_grey_300);
                    }
                }else if(AmOrPm.equals("全天")){
                    // The whole-day slot reuses the morning button and container. The afternoon
                    // half and the divider are hidden, the label becomes 全天:, and the container is
                    // set to full width and 220dp height.
                    holder.am.setVisibility(View.VISIBLE);
                   holder.am_linear.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.GONE);
                    holder.pm_linear.setVisibility(View.GONE);
                    holder.quantian.setText("全天:");
                    LinearLayout.LayoutParams guahaoLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PublicMethod.Dp2Px(thisActivity, 220f));
                    holder.am_linear.setLayoutParams(guahaoLayoutParams);
                    if (placesLeft > 0) {
                        holder.am.setText("预约");
                        holder.am.setBackgroundResource(R.color.MyTheme_Color);
                        holder.am.setTag(paiBans.get(i));
                        holder.am.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PaiBan ban = (PaiBan) v.getTag();
                                OpenReging(ban);
                            }

                        });
                    } else {
                        holder.am.setOnClickListener(null);
                        holder.am.setText("已满");
                        holder.am.setBackgroundResource(R.color.material_grey_300);
                    }

                }
            }
        }

        return convertView;
    }

    /**
     * Puts the PaiBan and DocBean into the Intent as Serializable extras under "paiban" and "doc".
     * The opened screen has to read them under these same keys.
     */
    private void OpenReging(PaiBan ban) {
        Intent intent = new Intent(thisActivity, RegingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("paiban", ban);
        bundle.putSerializable("doc", docBean);
        intent.putExtras(bundle);
        thisActivity.startActivity(intent);
    }


    /**
     * Parses the date in the default time zone. On ParseException the stack trace is printed and
     * the Calendar keeps the current time, so today's weekday is returned. DAY_OF_WEEK runs from 1
     * for Sunday to 7 for Saturday, and exactly one check matches, giving for example 2 → 星期一.
     * SimpleDateFormat.parse reads only from the start of the text, so trailing characters after
     * the date are ignored.
     */
    private String getWeek(String pTime) {
        String Week = "星期";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            Week += "日";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            Week += "一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            Week += "二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            Week += "三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            Week += "四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            Week += "五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            Week += "六";
        }
        return Week;
    }

    /**
     * Holds the views of one row, plus amParams, the morning container's original layout params
     * used by the reset.
     */
    static class ViewHolder{
        TextView time;
        TextView data;
        TextView am;
        TextView pm;
        RelativeLayout am_linear;
        RelativeLayout pm_linear;
        ViewGroup.LayoutParams amParams;
        RelativeLayout week;
        TextView quantian;
        View line;
    }

}
