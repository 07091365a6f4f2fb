/*
 * Shows a list of related people as swipeable rows and sends three server requests from those
 * rows. Each row shows a name and an ID card. The current person gets a marker, and every other
 * person gets a delete button and a switch icon, each of which opens a confirm dialog. A confirmed
 * delete posts DeleteRelateUser (tag 0). If that succeeds, GetPeople fetches the list again (tag
 * 1) and gives it to the hosting Peoples_List. A confirmed switch posts ChangeLoginUser (tag 2),
 * saves the returned header and user, and finishes the activity. Every reply goes through
 * onCallBack into handler1, which branches on the tag.
 */
package com.ralbedor.setting.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.setting.Activity.Peoples_List;
import com.ralbedor.setting.R;
import com.ralbedor.view.Bean.Peoples;
import com.ralbedor.view.Bean.User;
import com.ralbedor.view.View.MyDialog;
import com.ralbedor.view.View.SwipeListLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Peoples_Adapter extends BaseAdapter implements ServiceCallBack {
    /**
     * The adapter holds this list by reference and never replaces it; a refreshed list goes to
     * Peoples_List.SetPeoples instead.
     */
    private ArrayList<Peoples> list;
    private LayoutInflater inflater;
    /**
     * Used for inflating rows, building dialogs and toasts, and passed to every DaoZhenService
     * call.
     */
    private Context context;
    /**
     * Must be a Peoples_List, because the tag 1 reply casts it to one; a successful switch also
     * finishes it.
     */
    private Activity activity;

    public Peoples_Adapter(Context context, Activity activity, ArrayList<Peoples> list) {
        this.activity = activity;
        this.context = context;
        this.list = list;
        // The inflater is built once from the context and reused for every new row.
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list changes.
        return position;
    }

    /**
     * Builds or reuses a row, fills in the person at this position, and attaches fresh listeners
     * for delete and switch.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Peoples people = list.get(position);
        HolderView viewHolder = null;
        // A null convertView means a new row: its child views are looked up once and kept in a
        // HolderView in the row's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.peoples_item, null);
            viewHolder = new HolderView();
            viewHolder.name = (TextView) convertView.findViewById(R.id.peoples_item_name);
            viewHolder.idcard = (TextView) convertView.findViewById(R.id.peoples_item_Idcard);
            viewHolder.now = (TextView) convertView.findViewById(R.id.peoples_item_now);
            viewHolder.De = (TextView) convertView.findViewById(R.id.peoples_item_delete);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.peoples_item_seclect);
            viewHolder.linear = (SwipeListLayout) convertView.findViewById(R.id.peoples_item_top);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HolderView) convertView.getTag();
        }
        viewHolder.name.setText(people.getName());
        viewHolder.idcard.setText(people.getIdcard());
        // The server marks the current patient with iscurr.
        if (people.getIscurr()) {
            // Both branches set all three visibilities, because a recycled row keeps whatever its
            // previous person left. The current person shows only the marker, so it can be neither
            // deleted nor switched to.
            viewHolder.now.setVisibility(View.VISIBLE);
            viewHolder.De.setVisibility(View.GONE);
            viewHolder.img.setVisibility(View.GONE);

        } else {
            viewHolder.now.setVisibility(View.GONE);
            viewHolder.De.setVisibility(View.VISIBLE);
            viewHolder.img.setVisibility(View.VISIBLE);
        }
        // The person is stored on the button and read back from the tag when it is tapped, so the
        // dialog acts on the person the row showed then, even if the row is rebound meanwhile.
        viewHolder.De.setTag(people);
        // The holder is copied to a final local so the anonymous listeners can reach it. Each bind
        // sets new listeners, replacing those left from the row's earlier person.
        final HolderView finalHolder = viewHolder;
        viewHolder.De.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This local shadows the outer people and takes the person from the button's tag
                // at tap time.
                final Peoples people = (Peoples) finalHolder.De.getTag();
                final MyDialog myDialog = new MyDialog(context);
                myDialog.setMessage("是否确认删除该选项？");
                myDialog.setTitle("提示");
                myDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        myDialog.dismiss();
                        // The dialog closes first, then the delete request goes out; the list on
                        // screen changes only after the server replies to tag 0 and then tag 1.
                        Peoples_Adapter.this.DeletePeople(people.getUguid());
                    }
                });
                myDialog.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        myDialog.dismiss();
                    }
                });
                myDialog.show();
            }
        });

        // The switch icon uses the same tag pattern as the delete button, so it acts on the person
        // shown when tapped.
        viewHolder.img.setTag(people);
        viewHolder.img.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                final Peoples people = (Peoples) finalHolder.img.getTag();
                final MyDialog myDialog = new MyDialog(context);
                myDialog.setMessage("是否确认切换当前用户？");
                myDialog.setTitle("提示");
                myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // Back closes the dialog. Returning false still leaves the key event to
                        // the default handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK && myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                        return false;
                    }
                });
                myDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        myDialog.dismiss();
                        // Switching sends only the chosen person's uguid; the reply under tag 2
                        // does the rest.
                        Peoples_Adapter.this.ChangePeople(people.getUguid());
                    }
                });
                myDialog.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        myDialog.dismiss();
                    }
                });
                myDialog.show();
            }
        });
        return convertView;
    }

    /**
     * Posts u_guid to ChangeLoginUser with tag 2. On success, handler1 replaces the saved header
     * and user and finishes the activity.
     */
    public void ChangePeople(String uguid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("u_guid", uguid);
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/ChangeLoginUser";
        publicLinkService.map = map;
        publicLinkService.tag = 2;
        publicLinkService.LinkPostWebCenterService(this, context, activity);
    }

    /**
     * Caches the child views of one row so a recycled row can be filled without looking them up
     * again.
     */
    public class HolderView {
        TextView name;
        TextView idcard;
        TextView now;
        TextView De;
        SwipeListLayout linear;
        ImageView img;
    }

    /**
     * A GET with no parameters, tagged 1. Here it runs only after a delete succeeds, so the new
     * list comes from the server and not from local removal.
     */
    private void GetPeople() {

        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/GetRelateUsers";
        publicLinkService.tag = 1;
        publicLinkService.LinkGetWebCenterService(this, context, activity);
    }

    /**
     * Posts u_guid to DeleteRelateUser with tag 0. Whether it succeeded is known only in handler1,
     * which then calls GetPeople.
     */
    public void DeletePeople(String uguid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("u_guid", uguid);
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/DeleteRelateUser";
        publicLinkService.map = map;
        publicLinkService.tag = 0;
        publicLinkService.LinkPostWebCenterService(this, context, activity);
    }


    /**
     * Packs the reply into a Message, with the tag as what and the text as obj, and posts it to
     * handler1. All parsing and UI work then runs on the thread whose looper the handler was built
     * on.
     */
    @Override
    public void onCallBack(String returnValue, int tag) {
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }


    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that built the adapter.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            try {
                int tag = msg.what;
                String returnValue = (String) msg.obj;
                Log.i(PublicData.TAG, tag + "  " + returnValue);
                // Tag -1 stands for a failed request: a toast shows and nothing is parsed.
                if (tag == -1) {
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The delete reply must be a JSON object with isOK, ErrorMsg and RstData.
                // getString throws if any of them is missing, and the catch below then shows the
                // network error toast.
                if (tag == 0) {
                    JSONTokener returnJsonTokener = new JSONTokener(returnValue);
                    JSONObject dataJsonObject = (JSONObject) returnJsonTokener
                            .nextValue();
                    String isOK = dataJsonObject.getString("isOK");
                    String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                    String RstData = dataJsonObject.getString("RstData");
                    // isOK is compared as a string, so only the exact text "false" counts as a
                    // refusal; any other value falls through to success.
                    if(isOK.equals("false")){
                        Toast.makeText(context, ErrorMsg,Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A successful delete reloads the whole list from the server with tag 1.
                    GetPeople();


                }
                if(tag == 1){
                    JSONTokener returnJsonTokener = new JSONTokener(returnValue);
                    // A failed reply shows the server's message and the empty list, as Peoples_List
                    // does for the same request.
                    JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
                    String isOK = dataJsonObject.getString("isOK");
                    String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                    String RstData = dataJsonObject.getString("RstData");
                    if(isOK.equals("false")){
                        Toast.makeText(context, ErrorMsg,Toast.LENGTH_SHORT).show();
                        ((Peoples_List) activity).None();
                        return;
                    }
                    // Each array element needs uguid, name, idcard and a boolean iscurr. For
                    // example, RstData "[]" gives length 0, so None() is called. A missing key
                    // throws partway through, and the activity then gets nothing.
                    ArrayList<Peoples> arraylist = new ArrayList<Peoples>();
                    JSONArray jsonArray = new JSONArray(RstData);
                    if(jsonArray.length()>0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Peoples people = new Peoples();
                            people.setUguid(jsonObject.getString("uguid"));
                            people.setName(jsonObject.getString("name"));
                            people.setIdcard(jsonObject.getString("idcard"));
                            people.setIscurr(jsonObject.getBoolean("iscurr"));
                            arraylist.add(people);
                        }
                        ((Peoples_List) activity).SetPeoples(arraylist);
                    }else{
                        ((Peoples_List) activity).None();
                    }
                }

                // The switch reply carries isOK, Info, Rst and OtherInfo. OtherInfo is itself JSON
                // text, so it is parsed a second time below.
                if (tag == 2) {
                    JSONTokener returnJsonTokener = new JSONTokener(returnValue);
                    JSONObject dataJsonObject = (JSONObject) returnJsonTokener
                            .nextValue();
                    String isOK = dataJsonObject.getString("isOK");
                    String Info = dataJsonObject.getString("Info");
                    String Rst = dataJsonObject.getString("Rst");
                    String OtherInfo = dataJsonObject.getString("OtherInfo");
                    if (isOK.equals("true")) {
                        // Rst becomes the static DaoZhenService.Head and is also saved under
                        // PublicData.HEADSTRING, so the value in memory and the saved one match.
                        DaoZhenService.Head = Rst;
                        PublicMethod.saveObject(PublicData.HEADSTRING,
                                Rst, context);
                        JSONTokener returnJsonTokener1 = new JSONTokener(OtherInfo);
                        JSONObject userdataJsonObject = (JSONObject) returnJsonTokener1.nextValue();
                        // The user record is built from seven OtherInfo fields, with telephone
                        // going into setIphone. It is saved under PublicData.USER before the
                        // activity is finished.
                        User userBean = new User();
                        userBean.setName(userdataJsonObject.getString("name"));
                        userBean.setIdcard(userdataJsonObject.getString("idcard"));
                        userBean.setFace(userdataJsonObject.getString("face"));
                        userBean.setIphone(userdataJsonObject.getString("telephone"));
                        userBean.setUsercode(userdataJsonObject.getString("usercode"));
                        userBean.setStatus(userdataJsonObject.getString("status"));
                        userBean.setUguid(userdataJsonObject.getString("uguid"));
                        PublicMethod.saveObject(PublicData.USER, userBean, context);
                        // The activity closes only after both the header and the user are saved.
                        BaseApplication.getIns().finishActivity(activity);
                    } else {
                        Toast.makeText(context, Info,
                                Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception e) {
                // Any parse, cast or missing-key error shows the same toast as tag -1, so a
                // malformed reply looks like a network failure.
                Toast.makeText(context, "网络异常",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };


}
