/*
 * Static helpers shared across screens. getObject and saveObject store a Serializable in a file
 * named by the key in the app's private files directory, which other classes use as a small
 * key-value store. GetDeptInfo chains a download with those helpers: it fetches the hospital's
 * department file into the external Mandala folder, parses it into Location_Dept items and saves
 * the list as LOCATIONDEPT. The rest convert dp to pixels, URL-encode text, draw QR codes and map
 * dates to weekday names.
 */
package com.ralbedor.service.Public;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.baidu.mapapi.SDKInitializer;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.Map.Location_Dept;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公共方法：本地对象存取、颜色、尺寸、编码、二维码、日期
 */
public class PublicMethod {

    /**
     * 读取以key为文件名保存的对象，没有时返回null
     */
    public static Object getObject(String key, Context context) {
        // Any read or class error also returns null, the same as a missing file, so callers handle
        // both with one default.
        File file = new File(context.getFilesDir(), key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 以key为文件名保存对象（对象须可序列化）
     */
    public static void saveObject(String key, Object object, Context context) {
        // Overwrites any earlier file for the key; failures, such as an object that is not
        // Serializable, are only logged and not reported to the caller.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)))) {
            out.writeObject(object);
        } catch (Exception e) {
            android.util.Log.i(PublicData.TAG, "saveObject " + key + " " + e.getMessage());
        }
    }

    public static int GetColor(Context context, int colorId) {
        return context.getResources().getColor(colorId);
    }

    public static int Dp2Px(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, cast to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String URLEnCoder(String text) {
        try {
            // Encodes for a query value: "a b/c" becomes "a+b%2Fc"; the catch returns the text
            // unchanged.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * 生成二维码图片
     */
    public static Bitmap GetErCodeBitmap(String content) throws WriterException {
        // Fixed 400 by 400 square; each module bit is copied in row-major order (index y * 400 +
        // x), black where set and white elsewhere.
        int size = 400;
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }

    /**
     * yyyy-MM-dd 对应的星期
     */
    public static String WeekfromDate(String date) {
        // Index 0 is Sunday because Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so
        // a Monday (2) maps to weeks[1].
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        try {
            // Unparseable text returns an empty string; SimpleDateFormat is lenient by default, so
            // out-of-range fields roll over into a real date.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            return "";
        }
        return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 应用在存储卡上的数据目录
     */
    public static String MandalaPath() {
        // Ends with a slash so callers can append a folder or file name directly.
        return Environment.getExternalStorageDirectory().getPath() + "/Mandala/";
    }

    /**
     * 初始化百度地图
     */
    public static void GetBaiDuMap(Activity activity) {
        SDKInitializer.initialize(activity.getApplicationContext());
    }

    /**
     * 下载医院的科室资料（DeptInfoFilePath），保存为科室位置列表 LOCATIONDEPT；保存医院信息后调用
     */
    public static void GetDeptInfo(final Context context, Activity activity, Hospital_XQ hospital_xq) {
        final DaoZhenService publicLinkService = new DaoZhenService();
        // The file path is URL-encoded because it travels as the filepath query value.
        publicLinkService.methodNameString = "MobileAPIs/api/ManageApi/DownloadFile?filepath=" + URLEnCoder(hospital_xq.getDeptInfoFilePath());
        // The download goes to a folder named by the hospital's SPCode under MandalaPath, as
        // dept.json; the callback reads the same path and imgname back.
        publicLinkService.path = MandalaPath() + hospital_xq.getSPCode();
        publicLinkService.imgname = "dept.json";
        publicLinkService.LinkGetWebCenterDownLoad(new ServiceCallBack() {
            @Override
            public void onCallBack(String returnValue, int tag) {
                // On a failed download nothing is saved, so any earlier LOCATIONDEPT list stays.
                if (tag == -1) {
                    return;
                }
                try (FileInputStream in = new FileInputStream(new File(publicLinkService.path, publicLinkService.imgname))) {
                    // Reads the whole file into one buffer sized by available() and decodes it as
                    // UTF-8.
                    byte[] bytes = new byte[in.available()];
                    in.read(bytes);
                    // The file must be a JSON array of objects with DeptCode and Desc; any other
                    // shape is logged and nothing is saved.
                    JSONArray jsonArray = new JSONArray(new String(bytes, "UTF-8"));
                    ArrayList<Location_Dept> location_depts = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        Location_Dept location_dept = new Location_Dept();
                        location_dept.setDeptCode(item.getString("DeptCode"));
                        location_dept.setDesc(item.getString("Desc"));
                        location_depts.add(location_dept);
                    }
                    saveObject(PublicData.LOCATIONDEPT, location_depts, context);
                } catch (Exception e) {
                    android.util.Log.i(PublicData.TAG, "GetDeptInfo " + e.getMessage());
                }
            }
        }, context, activity);
    }
}
