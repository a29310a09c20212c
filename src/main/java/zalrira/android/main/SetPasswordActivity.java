/*
 * Runs a first-launch setup wizard as four full-screen pages shown in turn: a welcome page, a
 * pattern-password page, a page for choosing apps from a paged grid, and a page for picking a time
 * limit with a seek bar. Each page's button hides the current page with an animation, shows the
 * next one and swaps the step image taken from drawnid. The pattern must be drawn twice and match
 * before the app page opens, and a match commits ispassword as false in the preferences file named
 * after LocusPassWordView. Installed apps are collected on a background thread into appList and
 * handed to the main thread through mainhandler, which builds the grid pages. The final button
 * stores the chosen limit, starts AlarmService and then the main activity.
 */
package zalrira.android.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import zalrira.android.adapter.GriveAddAppAdapter;
import zalrira.android.bean.AllAppListDaoImpl;
import zalrira.android.bean.AppInfo;
import zalrira.android.bean.AppInfoDaoImpl;
import zalrira.android.bean.IAllAppListDao;
import zalrira.android.bean.IAppInfoDao;
import zalrira.android.service.AlarmService;
import zalrira.android.utlies.StringUtil;
import zalrira.android.utlies.Utlis;
import zalrira.android.view.LocusPassWordView;
import zalrira.android.view.OvalSeekBar;
import zalrira.android.view.ScrollLayout1;
import zalrira.android.view.WecomeRelativeLayout;

/**
 * Acts as the click listener for the wizard buttons and as the item-click listener for every app
 * grid page, and its ViewPager callbacks update the dots held in imglist.
 */
public class SetPasswordActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener,AdapterView.OnItemClickListener {
    private static final int[] pics = { R.drawable.welcome_one, R.drawable.welcome_two,R.drawable.welcome_three};
    OvalSeekBar myseekbar;
    WecomeRelativeLayout wecomepage,wecomesettime,passwordpage,addapppage;
    Handler mainhandler;
    List<View> views;
    Button wecomepagebtn;
    /**
     * Continuenub is 0 until the first drawing has been confirmed with the save button and 1 while
     * waiting for the repeat; overnub is set to 1 after any save click that had a pattern.
     */
    int Continuenub,overnub;
    /**
     * True until the first pattern is completed; while false, each completed pattern is compared
     * with passwordold.
     */
    private boolean needverify=true;
    PackageManager pm;
    /**
     * appinfodao receives the apps the user selects, plus the apps already found in the all-app
     * table that allapplist reads during the scan.
     */
    IAppInfoDao appinfodao;
    IAllAppListDao allapplist;
    AppInfo tmpInfo;
    LinearLayout.LayoutParams mParams;
    /**
     * Filled by initgriddata on the background thread and read on the main thread only after the
     * handler message; apps already in the all-app table are placed at the front.
     */
    List<AppInfo> appList = new ArrayList<AppInfo>();
    /**
     * One adapter per grid page, in page order, so indexpage picks the adapter to refresh.
     */
    List<GriveAddAppAdapter> adapterlistAdapters = new ArrayList<GriveAddAppAdapter>();
    GriveAddAppAdapter gg;
    TextView txtOk;
    TextView tipinfo;
    TextView setting_ok_btn;//设置完成按钮
    /**
     * Current app-grid page, updated by the ScrollLayout1 page callback and used to turn a
     * page-local grid position into an appList index.
     */
    int indexpage=0;
    LinearLayout choseappioc;
    ScrollLayout1 chooseappviewpager;
    GridView grive;
    ImageView imgIoc;
    List<View> chooseappview;
    RelativeLayout addappitembg;
    /**
     * Static flag cleared when the repeated pattern matches, alongside the ispassword preference
     * written in the same step.
     */
    public static boolean ispassword=true;
    int isSetOk;//检测是否密码设置成功
    ArrayList<String> ss=new ArrayList<String>();
    List<ImageView> imglistioc;
    private LocusPassWordView lpwv;
    int isjudgment;//判断多次点击事件
    private String password;
    public String passwordold;
    ImageView []dots;
    private TextView text1,text2,text3;
    /**
     * start and end bound the 16-app slice given to each grid page and advance by 16 per page;
     * isref is 1 after a pattern is drawn and 0 after it is confirmed, rejected or reset.
     */
    int start=0,end=16,currentIndex=0,pagerindex=0,isref;
    List<ImageView> imglist;
    /**
     * Launcher packages named here are left out of the app list.
     */
    String blacklist[]={"com.yoloho.dayima","com.period.tracker.lite","com.qvod.player","com.immomo.momo","com.sohu.inputmethod.sogou","com.tmall.wireless","com.sina.weibo","com.xunlei.downloadprovider","com.evernote","cmb.pb","com.eg.android.AlipayGphone"};
    ImageView wecomeperr_id,wecomepasswordtitle,wecomeaddapptitle;
    /**
     * Step indicator images, one per wizard page, shown in wecomeperr_id in order 0 to 3.
     */
    int[] drawnid={R.drawable.firstsetting_pages_1,R.drawable.firstsetting_pages_2,R.drawable.firstsetting_pages_3,R.drawable.firstsetting_pages_4};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);	// 与全屏主题配合使用, 以便设置全屏
        // Window features must be requested before setContentView, so the no-title request and the
        // fullscreen flags come before the layout is set.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
         setContentView(R.layout.set_password_main);
        wecomepagebtn=(Button)findViewById(R.id.wecomepagebtn);
        wecomepagebtn.setOnClickListener(this);
        wecomepage=(WecomeRelativeLayout)findViewById(R.id.wecomepage);
        setting_ok_btn=(TextView)findViewById(R.id.setting_ok_btn);
        setting_ok_btn.setOnClickListener(this);
        myseekbar =(OvalSeekBar)findViewById(R.id.wecomemySeekBarSetTime);
        tipinfo=(TextView)findViewById(R.id.wecomtipinfo);
        wecomepasswordtitle=(ImageView)findViewById(R.id.wecomepasswordtitle);
        wecomepasswordtitle.setImageBitmap(Utlis.readBitMap(this, R.drawable.bg_unlock_title2));
        wecomeaddapptitle=(ImageView)findViewById(R.id.wecomeaddapptitle);
        wecomeaddapptitle.setImageBitmap(Utlis.readBitMap(this, R.drawable.bg_addapp_title));
        myseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {
                // When the bar shows the no-limit label, the finish button's text is greyed and
                // the hint shows that label; any numeric value gives black text and a rest
                // reminder after that many minutes.
                if(myseekbar.gettext().equals("不限时"))
                {
                    setting_ok_btn.setTextColor(Color.parseColor("#BFBFBF"));
                    tipinfo.setText("不限时");
                }
                else
                {
                    setting_ok_btn.setTextColor(Color.BLACK);
                    tipinfo.setText(myseekbar.gettext()+"分钟后提示休息");
                }

                // Every progress step gives a short vibration through Utlis.Vibrate.
                Utlis.Vibrate(SetPasswordActivity.this, 50);
            }
        });
//        这里设置界面
        BitmapFactory.Options opts=new BitmapFactory.Options();
        opts.inJustDecodeBounds=true;
        wecomeperr_id=(ImageView)findViewById(R.id.wecomeperr_id);
        // The wizard starts on the first step image.
        wecomeperr_id.setBackgroundResource(drawnid[0]);
        wecomepage.setBackgroundDrawable(new BitmapDrawable(Utlis.readBitMap(this, R.drawable.test_bg_1)));
        passwordpage=(WecomeRelativeLayout)findViewById(R.id.passwordpage);
        addapppage=(WecomeRelativeLayout)findViewById(R.id.addapppage);
        addapppage.setBackgroundColor(Color.WHITE);
        wecomesettime=(WecomeRelativeLayout)findViewById(R.id.wecomesettime);
//        第五个界面，选择时间
//        初始化第四个界面
        chooseappviewpager=(ScrollLayout1)findViewById(R.id.add_app_viewpager);
        chooseappviewpager.SetOnViewChangeListener(new ScrollLayout1.OnViewChangeListener1() {
            @Override
            public void OnViewloadchange(int startX, int startY, int dx, int dy, int duration) {

            }

            @Override
            public void OnViewChange(int view) {

            }

            @Override
            public void OnPagechange(int page) {
                // Records the page so onItemClick can offset positions, and marks only that page's
                // dot as selected.
                indexpage=page;
                for(int i=0;i<imglistioc.size();i++)
                {
                    if(page==i){// 当前页的小点设为选中
                        imglistioc.get(i).setBackgroundResource(R.drawable.set_doc1);
                    }else{
                        // 其余小点为未选中状态
                        imglistioc.get(i).setBackgroundResource(R.drawable.set_doc);
                    }
                }
            }
        });
        chooseappview=new ArrayList<View>();
        txtOk = (TextView) findViewById(R.id.begin_ok);
        choseappioc=(LinearLayout)findViewById(R.id.choseappioc1);
        txtOk.setOnClickListener(this);
        addappitembg=(RelativeLayout)findViewById(R.id.add_app_item_bg);
        imglistioc = new ArrayList<ImageView>();
        setTitle("密码设置");
        Continuenub=0;
        isref=0;
        overnub=0;
        isSetOk=0;
        text1=(TextView)findViewById(R.id.tvSave);
        text3=(TextView)findViewById(R.id.tvcanc);
        text3.setVisibility(View.GONE);
        isjudgment=0;
        lpwv = (LocusPassWordView) this.findViewById(R.id.mLocusPassWordView);
        // Pattern entry takes two passes: the first completion only shows the continue button, the
        // save handler copies it to passwordold and clears the view, and the next completion must
        // equal passwordold.
        lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String mPassword) {
                isref=1;
                text3.setText("重置");
                text3.setVisibility(View.VISIBLE);
                password = mPassword;
                if(needverify){
                    text1.setText("继续");
                    text1.setVisibility(View.VISIBLE);
                    needverify=false;
                }else{
                    // On a match the pattern goes to resetPassWord, the button asks for
                    // completion, and ispassword is committed as false. On a mismatch the drawing
                    // is cleared and needverify stays false, so the next drawing is again compared
                    // with the first.
                    if(password.equals(passwordold)){
                        lpwv.resetPassWord(password);
                        isSetOk=1;
                        isref=0;
                        text1.setText("点击完成");
                        text1.setVisibility(View.VISIBLE);
                        ispassword=false;
                        // 获取SharedPreferences对象
                        SharedPreferences sharedPreferences = getSharedPreferences(
                                "zalrira.android.view.LocusPassWordView", Context.MODE_PRIVATE);
                        // 获取Editor
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("ispassword", false);
                        editor.commit();
                    }else{
                        isref=0;
                        lpwv.clearPassword(true);
                        showToast("两次密码不一样");
                    }
                }
            }
            @Override
            public void onclikround() {
                Utlis.Vibrate(SetPasswordActivity.this,50);
            }
        });
        // 重置密码按钮
        text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Returns to the state before any drawing: both passwords emptied, needverify
                // true, Continuenub 0, and ispassword committed as true.
                isref=0;
                text3.setVisibility(View.GONE);
                text1.setText("继续");
                text1.setVisibility(View.GONE);
                lpwv.clearPassword(true);
                password="";
                passwordold="";
                needverify=true;
                Continuenub=0;
                lpwv.resetPassWord(password);
                // 获取对象
                SharedPreferences sharedPreferences = getSharedPreferences(
                        "zalrira.android.view.LocusPassWordView", Context.MODE_PRIVATE);
                // 获取Editor
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("ispassword", true);
                editor.commit();
            }
        });
        // With a drawn pattern, the first save click stores it as passwordold and asks for a
        // repeat, and a later click moves to the app page unless the view reports an empty
        // password. With no pattern drawn, only a toast is shown.
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    // 保存姿势密码
                    case R.id.tvSave:
                        // 密码为空即确认失败
                        if (StringUtil.isNotEmpty(password)) {
                            if (Continuenub == 0) {
                                isref=0;
                                passwordold = password;
                                // The first drawing is kept in passwordold and cleared from the
                                // view; Continuenub becomes 1 so the next save click checks the
                                // confirmed pattern instead.
                                lpwv.clearPassword(false);
                                Toast.makeText(SetPasswordActivity.this, "再输入一次", Toast.LENGTH_LONG).show();
                                text1.setText("点击完成");
                                text1.setVisibility(View.GONE);
                                Continuenub = 1;
                            }
                            else
                            {
                                // Checks the pattern view's own value rather than the password
                                // field; when it is empty the toast is shown and break leaves the
                                // switch before overnub is set.
                                if(lpwv.getPassword().equals("")){
                                    Toast.makeText(SetPasswordActivity.this, "密码为空", -1).show();
                                    break;
                                }
                                else
                                {
                                    wecomeperr_id.setBackgroundResource(drawnid[2]);
                                    // Moves to the third step: the password page slides out left
                                    // and the app page slides in.
                                    passwordpage.animTranslateleft();
                                    passwordpage.setVisibility(View.GONE);
                                    addapppage.animTranslateright();
                                    addapppage.setVisibility(View.VISIBLE);
                                }

                            }

                            overnub=1;
                        } else {
                            showToast("密码不能为空,请输入密码");

                        }

                        break;
                    default:
                        break;
                }
            }
        };
        TextView buttonSave = (TextView) findViewById(R.id.tvSave);
        buttonSave.setOnClickListener(mOnClickListener);
        //创建主线程处理器，数据加载完后在主线程填充界面
        inithandler();
        //将默认未被选中应用数据库打开（返回键在加载完成前也会用到）
        appinfodao=new AppInfoDaoImpl(this);
        allapplist=new AllAppListDaoImpl(this);
                // The app scan runs off the main thread; it relies on mainhandler, appinfodao and
                // allapplist being set above, and its results reach the UI only through the
                // handler message.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initgriddata();
                    }
                }).start();
    }
    private void inithandler() {
        // Created in onCreate on the main thread, so the no-argument Handler delivers there;
        // message 0 means appList is complete and the grid pages can be built.
        mainhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 0:
                        setdatagrid();
                        break;
                }
            }
        };
    }
    /**
     * Builds one four-column GridView page per group of up to 16 apps, adds it to the scrolling
     * layout and adds a matching dot. For example, if Utlis.getnub1 gives 2 for 20 apps, page one
     * gets appList[0,16) and the last page gets appList[16,20), since the last page always ends at
     * appList.size().
     */
    private void setdatagrid() {
        int index=0;
        choseappioc.removeAllViews();
        for (int i = 0; i < Utlis.getnub1(appList.size()); i++) {
            LinearLayout lin = new LinearLayout(this);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lin.setLayoutParams(mParams);
            grive = new GridView(this);
            LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            grive.setLayoutParams(gridParams);
            grive.setVerticalSpacing(10);
            grive.setHorizontalSpacing(10);
            grive.setNumColumns(4);
            grive.setOnItemClickListener(this);
            grive.setSelector(new ColorDrawable(Color.TRANSPARENT));
            index=index+1;
            // 每页16个应用，最后一页取剩余部分
            if(index==Utlis.getnub1(appList.size()))
            {
                gg=new GriveAddAppAdapter(this, appList.subList(start, appList.size()),R.layout.addappgridviewadpater1,pm,appinfodao);
            }
            else{
                gg=new GriveAddAppAdapter(this, appList.subList(start, end),R.layout.addappgridviewadpater1,pm,appinfodao);
            }
            adapterlistAdapters.add(gg);
            grive.setAdapter(gg);
            chooseappview.add(grive);
            lin.addView(grive);
            chooseappviewpager.addView(lin);
            // Moves the slice window on to the next 16 apps; start and end are fields and keep
            // their values between calls.
            start = start + 16;
            end = end + 16;
            // 初始化小圆点
            imgIoc = new ImageView(this);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            dotParams.leftMargin = 10;
            // 设置小圆点图片的显示位置
            imgIoc.setLayoutParams(dotParams);
            // 设置圆点小图片
            imgIoc.setBackgroundResource(R.drawable.dot);
            imgIoc.setClickable(true);
            imgIoc.setEnabled(true);
            // 将图片添加进集合中
            imglistioc.add(imgIoc);
            choseappioc.addView(imgIoc);

        }
        // 默认选中第一个小圆点
        imglistioc.get(0).setBackgroundResource(R.drawable.set_doc1);
    }
    /**
     * Runs on the background thread: lists launcher activities, drops blacklisted packages, system
     * apps and one further package, and orders the rest so apps recorded in the all-app table come
     * first. It sends message 0 only after closing the database.
     */
    private void initgriddata() {
        //获取所有的包名
        Message message=new Message();
        message.what=0;
        pm = this.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> packagesa = pm.queryIntentActivities(mainIntent, 0);
        SQLiteDatabase sql=allapplist.getSQLiteDatabase();
        for(int i=0;i<packagesa.size();i++)
        {
            boolean iscontinue=false;
            ResolveInfo packageInfo = packagesa.get(i);
            //在此处用包名过滤掉黑名单
            for (int j=0;j<blacklist.length;j++) {
                if (packageInfo.activityInfo.packageName.equals(blacklist[j])) {
                    iscontinue = true;
                }
            }
            if(iscontinue){
                continue;
            }
            int flags =packageInfo.activityInfo.applicationInfo.flags;
            ApplicationInfo applicationInfo = packageInfo.activityInfo.applicationInfo;
            // Only apps without FLAG_SYSTEM are offered.
            if ((flags & ApplicationInfo.FLAG_SYSTEM) == 0)
            {
                tmpInfo = new AppInfo();
                tmpInfo.setAppname(packageInfo.loadLabel(pm).toString());
                tmpInfo.setPackagename(packageInfo.activityInfo.packageName);
                System.out.println("应用名字是。。。。。"+packageInfo.activityInfo.packageName);
                tmpInfo.setAppicon(packageInfo.loadIcon(pm));
                //查询总应用表中是否已有这个应用
                Cursor cursor=allapplist.query(sql, packageInfo.activityInfo.applicationInfo.packageName);
                // A row for this package in the all-app table marks the app with isinstall "0";
                // otherwise isinstall stays null.
                if(cursor.getCount()>0)
                {
                    tmpInfo.setIsinstall("0");
                }
                cursor.close();

                // Known apps go to index 0 and are also saved through appinfodao, while new ones
                // go to the end; each added app sends analytics event "2".
                if(tmpInfo.getIsinstall()==null){
                    //不存在，只添加到列表末尾
                    if(tmpInfo.getPackagename().equals("com.tinmanarts.JoJoCompetition1")){

                    }else{
                        MobclickAgent.onEvent(SetPasswordActivity.this, "2");
                        appList.add(tmpInfo);
                    }
                }else{
                    //已经存在，添加到列表最前面并写入appinfo
                    if(tmpInfo.getPackagename().equals("com.tinmanarts.JoJoCompetition1")){

                    }else{
                        MobclickAgent.onEvent(SetPasswordActivity.this, "2");
                        appList.add(0,tmpInfo);
                        appinfodao.add(tmpInfo);
                    }

                }

            }
        }
        allapplist.closedSQLiteDatabase(sql);
        // Sent last so the main thread sees the finished list; pm, set above, is also passed to
        // the adapters built in setdatagrid.
        mainhandler.sendMessage(message);
    }

    // 获取图片 从资源文件夹获取图片
    private Bitmap getBitmap(int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // 这个参数设置每个像素的存储格式
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // 设置图片可以被回收
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = getResources().openRawResource(resId); //通过资源id打开一个输入流
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt); //以字节流的方式解码图片
        return bitmap;
    }
    /**
     * If the pattern view holds no password, leaving clears both app tables, resets the pattern
     * and commits ispassword as true; in every case the activity finishes and System.exit(0) ends
     * the process.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(lpwv.getPassword().equals(""))
        {
            appinfodao.deltable();
            allapplist.deltable();
            lpwv.resetPassWord("");
            // 获取对象
            SharedPreferences sharedPreferences = getSharedPreferences(
                    "zalrira.android.view.LocusPassWordView", Context.MODE_PRIVATE);
            // 获取Editor
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("ispassword", true);
            editor.commit();
        }
        finish();
        System.exit(0);
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    private void showToast(String title)
    {
        Toast.makeText(SetPasswordActivity.this,title,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
    /**
     * ViewPager callback: stores the page index and marks its dot in imglist as selected and the
     * others as not.
     */
    @Override
    public void onPageSelected(int arg0) {
        pagerindex=arg0;
        setCurDot(arg0);
        for(int i=0;i<imglist.size();i++)
        {
            if(arg0==i){// 当前页的小点设为选中
                imglist.get(i).setBackgroundResource(R.drawable.set_doc1);
            }else{
                // 其余小点为未选中状态
                imglist.get(i).setBackgroundResource(R.drawable.set_doc);
            }
        }
    }

    /**
     * Ignores out-of-range positions and the current one; otherwise disables the new dot,
     * re-enables the previous one and records the new index.
     */
    private void setCurDot(int positon) {
        if (positon < 0 || positon > imglist.size() - 1 || currentIndex == positon) {
            return;
        }
        imglist.get(positon).setEnabled(false);
        imglist.get(currentIndex).setEnabled(true);
        currentIndex = positon;
    }
    /**
     * Each wizard button hides the current page with a leftward animation and shows the next with
     * a rightward one, along with the matching step image.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.begin_ok:
                wecomeperr_id.setBackgroundResource(drawnid[3]);
                addapppage.animTranslateleft();
                addapppage.setVisibility(View.GONE);
                wecomesettime.animTranslateright();
                wecomesettime.setVisibility(View.VISIBLE);
                break;
            case R.id.wecomepagebtn:
                wecomeperr_id.setBackgroundResource(drawnid[1]);
                wecomepage.animTranslateleft();
                wecomepage.setVisibility(View.GONE);
                passwordpage.animTranslateright();
                passwordpage.setVisibility(View.VISIBLE);
                break;
            // Finishing step: sends analytics event "1", stores timeprogress in the default
            // preferences and starts AlarmService with the chosen limit.
            case R.id.setting_ok_btn://设置时间完成
                //统计事件
                MobclickAgent.onEvent(SetPasswordActivity.this, "1");
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                // With no limit the service gets time -1 and isstop false, and timeprogress is
                // stored as 0.
                if(myseekbar.gettext().equals("不限时"))
                {
                    Intent intent=new Intent(this,AlarmService.class);
                    intent.putExtra("time", -1);
                    intent.putExtra("isstop", false);
                    SharedPreferences.Editor editor1 = prefs.edit();
                    editor1.putInt("timeprogress",0);
                    editor1.commit();
                    startService(intent);
                }
                else
                {
                    // The label is parsed as whole minutes; timeprogress holds seconds, so a label
                    // of 30 stores 1800 while the service gets time 30 and isstop true.
                    SharedPreferences.Editor editor1 = prefs.edit();
                    editor1.putInt("timeprogress",Integer.parseInt(myseekbar.gettext())*60);
                    editor1.commit();
                    Intent intent=new Intent(this,AlarmService.class);
                    intent.putExtra("time",Integer.parseInt(myseekbar.gettext()));
                    intent.putExtra("isstop",true);
                    startService(intent);
                }
                Toast.makeText(SetPasswordActivity.this,"时间设置成功",Toast.LENGTH_LONG).show();
                finish();
                // Opens the main activity once the service start has been requested.
                Intent intent=new Intent(this,main.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * Toggles an app's selection. Grid positions are page-local, so the list index is
     * indexpage*16+position, e.g. page 2, position 5 gives 37. Selecting adds the app through
     * appinfodao and deselecting removes it; isonclick is set to "0" either way, then only the
     * current page's adapter is refreshed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(indexpage>0)
        {
            //先进行状态赋值
            appList.get(indexpage*16+position).setIsonclick("0");
            if(appList.get(indexpage*16+position).isSelected())
            {
                appinfodao.remove(appList.get(indexpage*16+position));
                appList.get(indexpage*16+position).setSelected(false);
            }
            else
            {
                MobclickAgent.onEvent(SetPasswordActivity.this, "2");
                appinfodao.add(appList.get(indexpage * 16 + position));
                appList.get(indexpage * 16 + position).setSelected(true);
            }

        }
        else
        {
            appList.get(position).setIsonclick("0");
            if (appList.get(position).isSelected()) {
                appinfodao.remove(appList.get(position));
                appList.get(position).setSelected(false);
            } else {
                MobclickAgent.onEvent(SetPasswordActivity.this, "2");
                appinfodao.add(appList.get(position));
                appList.get(position).setSelected(true);
            }
        }
        adapterlistAdapters.get(indexpage).notifyDataSetChanged();
    }
}
