/*
 * Runs the app's home screen. onCreate builds the student switcher, pop-up menu, message list, tab
 * buttons and banner views, then fires a batch of asynchronous Api requests whose callbacks fill
 * those views. The requests share state through fields. getXiaoXiList fills xiaoxiInfos and then
 * chains getJYHDNewList, which appends more entries and updates the badge. getNewHuodong sets the
 * campaign fields and then chains getBanner and parseBanner. The MainInfo singleton holds module
 * and banner lists that the init methods read back. Clicks map server module ids or message type
 * ids to screens, and most returning screens trigger a full message refresh. The banner gallery
 * advances through a Timer task and a Handler.
 */
package com.alvalor.preschool.mobile.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.ApplicationManager;
import com.alvalor.client.CallBack;
import com.alvalor.client.FileCallBack;
import com.alvalor.preschool.mobile.ArticleDetail1Activity;
import com.alvalor.preschool.mobile.BJKJ1Activity_Z;
import com.alvalor.preschool.mobile.JSQKListActivity;
import com.alvalor.preschool.mobile.JZKT1Activity;
import com.alvalor.preschool.mobile.OtherNianJiActivity;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.SPTJListActivity_Z;
import com.alvalor.preschool.mobile.YSZX1Activity_Z;
import com.alvalor.preschool.mobile.adapter.BannerAdapter;
import com.alvalor.preschool.mobile.adapter.MainListAdapter;
import com.alvalor.preschool.mobile.adapter.XiaoXiListAdapter;
import com.alvalor.preschool.mobile.guide.ViewPagerActivity;
import com.alvalor.preschool.mobile.vo.Article;
import com.alvalor.preschool.mobile.vo.Banner;
import com.alvalor.preschool.mobile.vo.MainInfo;
import com.alvalor.preschool.mobile.vo.MainModleInfo;
import com.alvalor.preschool.mobile.vo.MyApplication;
import com.alvalor.preschool.mobile.vo.QuickModelInfo;
import com.alvalor.preschool.mobile.vo.Student;
import com.alvalor.preschool.mobile.vo.XiaoxiInfo;
import com.alvalor.preschool.swithcer.GuideGallery;
import com.alvalor.preschool.swithcer.ImageAdapter;
import com.alvalor.utils.DeviceUuidFactory;
import com.alvalor.utils.GlobalVariables;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.JSONUtils;
import com.alvalor.utils.L;
import com.alvalor.utils.RoundImageView;
import com.king.simplephotochoose.widget.CircleFlowIndicator;
import com.king.simplephotochoose.widget.ViewFlow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：首页
 *
 */
@SuppressLint({ "SimpleDateFormat", "ShowToast" })
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
	// popupWindow is the full-screen menu inflated from main_pop in onCreate and toggled by
	// main_menu_button; each of its items is routed to this activity's onClick, which dismisses it
	// after acting.
	private PopupWindow popupWindow, popupWindow2;//弹出框
	private Window window;
	private View  view_popView;//弹出框布局
	private RelativeLayout rll_close;//关闭活动
	private LinearLayout lly_faxiaoxi, lly_jinrihuabao, lly_qingjiashenqing, lly_yinshixunwen;
	// sp is the CJXXT_LOGININFO preferences file; besides username it stores the flags isfirst, HD
	// and response and is read for isUserName. sp2 is opened only when the pop-up's picture item
	// is clicked, to read the isOpen file.
	private SharedPreferences sp2, sp;
	// Overwritten from the isOpen preferences on every pop-up picture click. The default of true
	// sends the user to the guide screen until some other screen stores false under the key
	// "isFrist".
	private boolean isFirst = true;
	// 菜单按钮
	private ImageView main_menu_button;
	// 消息中心按钮
	private ImageView main_messeage_button;
	private ImageView img_main_close;
	// 设置按钮
	private ImageView main_setting_button;
	// 身体布局
	private PullToRefreshListView body_list;
	private ListView listView;
	// 用户头像
	public RoundImageView main_user_img;
	// 用户名字
	private TextView name_str;
	// 新消息条数
	private TextView new_count;
	//学生信息切换ViewPager
	private ViewPager mViewPager;
	private ViewFlow mBannerViewFlow;
	//轮播条目点页面控件
	private CirclePageIndicator mIndicator;
	//消息列表布局
	private LinearLayout llr_body_z;
	private ViewPager mMainModelViewPager;
	private List<View> mListView;
	//学生列表适配器
	private MainListAdapter listItemAdapter;
	//儿园公告
	private TextView noticeView;
	//班级名称
	private TextView classNameText;
	//学校名称
	private TextView schNameText;
	//学号
	private TextView stuidText;
	// 学生姓名
	private TextView stunameText;
	// ViewPager中的图片
	private ImageView avatarView;
	//菜单布局
	private LinearLayout lly_menu_z;
	private ImageLoader imageLoader;
	private DeviceUuidFactory deviceFactory;
	// 当前用户
	private String userName;
	// 设备信息
	private String handSetInfo;
	
	// Filled in onCreate with three fixed target files under getUploadMediaPath(), named
	// AD000.png, AD001.png and AD002.png.
	private ArrayList<String> ADPathList;// 广告文件路径集合
	// downAD appends one PNG byte array per successful download, and saveADList records the list's
	// current size under adListSize.
	private ArrayList<byte[]> ADbyteList;// 广告内容集合
	private HorizontalScrollView hsv;
	// Request code for the personal-settings screen opened from the avatar; on return
	// onActivityResult reloads the avatar and name and refreshes the message list.
	private static final int PERSONCODE = 8887;//个人设置
	
	// Entries are appended by parseBanner and inserted at index 0 by bannerStart, and the shown
	// code never clears the list. It is handed to MainInfo, whose list drives gallery clicks.
	List<Banner> banners = new ArrayList<Banner>();
	// The adapter is built around whichever list object this field holds when onCreate reaches the
	// adapter setup. Later changes must therefore mutate this list in place and then call
	// notifyDataSetChanged rather than reassign it.
	private ArrayList<XiaoxiInfo> xiaoxiInfos = new ArrayList<XiaoxiInfo>();
	private XiaoXiListAdapter xiaoXiListAdapter;
	public String user_touXiang_img_url = "";
	
	private ViewPager.OnPageChangeListener onPageChangeListener;
	private List<View> viewList;
	private LayoutInflater myInflater;

	// 图片缓存
	private ImageLoader mImageLoader;
	// Starts at 1 and is overwritten by getHuaBaoPic; 0 selects the main_czrz selector for the
	// picture button and any other value selects czhb_no_new.
	private int login_record = 1;
	
	// Eight button ids per page of the main module grid; initMainModelLayoutPage indexes this
	// array with j from 0 to 7, which is why eight modules fit on each page.
	private int[] iconID = { R.id.im1, R.id.im2, R.id.im3, R.id.im4, R.id.im5,
			R.id.im6, R.id.im7, R.id.im8 };
	// titleID, subtitleID, imageID and llyID each hold six quick-module slots.
	// initQuickModelLayout indexes all four by list position, so the quick module list can place
	// at most six entries.
	private int titleID[] = { R.id.rll_one_title, R.id.rll_second_title, R.id.rll_three_title,
			R.id.rll_four_title, R.id.rll_five_titlet, R.id.rll_six_title };
	private int subtitleID[] = { R.id.rll_one_subtitle, R.id.rll_second_subtitle,
			R.id.rll_three_subtitle, R.id.rll_four_subtitle, R.id.rll_five_subtitle,
			R.id.rll_six_subtitle };
	private int imageID[] = { R.id.rll_one_image, R.id.rll_second_image, R.id.rll_three_image, 
			R.id.rll_four_image, R.id.rll_five_image, R.id.rll_six_image };
	private int llyID[] = { R.id.rll_one_layout, R.id.rll_second_layout, R.id.rll_three_layout, 
			R.id.rll_four_layout, R.id.rll_five_layout, R.id.rll_six_layout };
	// Captured when module id 2 is laid out. getHuaBaoPic restyles it only when it is non-null,
	// because its response can arrive before the module layout exists.
	private ImageButton huaBaoBtn;
	// Filled by getJTJYInfo from q_gradeid and forwarded as paramKey by quick module 2. It stays
	// null until that response has arrived.
	private String gradeId;
	private List<String> photoPathList;
	public GuideGallery images_ga;
	Intent intent;
	Uri uri;
	private String newUrl;
	private Banner newBanner;
	// Holds retCode from getNewHuodong. The value 0 makes bannerStart put the campaign image first
	// and makes gallery position 0 open the campaign page. The value -1 remains until a response
	// is parsed.
	private int shouldShow = -1;
	// Holds retMsg from getNewHuodong and is passed as the "type" extra when the campaign banner
	// is clicked.
	private int hengfuType;
	public static final int CMD_STOP_SERVICE = 0;
	public static final int CMD_UP_TELEPHONE = 1;
	public static final int CMD_UP_SCHOOL = 2;
	public static final int CMD_UP_EDUCATION = 3;
	public static final int CMD_UP_EXPIRENCE = 4;
	public static final int CMD_UP_JOB = 5;
	public static final int CMD_UP_RESUME = 6;
	public static final int CMD_UP_PROFESSION = 7;
	public static final int CMD_UP_ADMINPAGE = 8;
	public List<String> urls;
	private Timer timer;
	private MyTimerTask task;
	// Holds the web address of module id 99, taken by whichever layout method meets that module
	// last. While it is empty or null, tapping module 99 does nothing.
	private String mXXGXMKString = "";
	private ArrayList<Article> articleList = new ArrayList<Article>();
	// Request code for MyActivity opened from a student avatar; only a RESULT_OK reply with extra
	// result "OK" reloads that avatar.
	private final static int REQUESTCODE = 1004;//启动界面后返回的这个请求吗
	// Index of the currently highlighted gallery dot, kept so changePointView can reset the old
	// dot before lighting the new one.
	private int pointPosition = 0;
	private Thread timeThread = null;
	
	// Set false by onResume and back to true by the banner helper thread on each 1.5 s pass. A
	// pass that finds it false first sets timeCondition on the timer task and wakes it.
	public boolean timeFlag = true;
	
	// Set by onDestroy; it stops the banner helper thread's loop and makes a late bannerStart call
	// return without building the gallery.
	private boolean isExit = false;
	
	public ImageTimerTask timeTask = null;
	int galleryPosition = 0;
	// True only when parseBanner had to add blank placeholder banners; passed to ImageAdapter so
	// it can treat the list as empty.
	private boolean isEmpty = false;

	// 接收定时任务消息的handler
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			final int what = msg.what;
			super.handleMessage(msg);
		}
	};
	
	// Handles taps on the main module grid. The module id comes from the Integer tag set in
	// initMainModelLayoutPage, and views without a tag or with an unknown id are ignored.
	private OnClickListener mainmodeListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getTag() != null) {
				int moduleId = (Integer) v.getTag();
				switch (moduleId) {
				case 1:
					Intent intentA = new Intent(MainActivity.this, JYHD.class);
					startActivity(intentA);
					break;
				case 2:
					Intent intent = new Intent(MainActivity.this, StudentHuabaoActivity.class);
					startActivity(intent);
					// Storing isfirst = false makes initMainModelLayoutPage pick
					// czhb_no_new_selector for module 2 the next time it lays out the grid.
					sp.edit().putBoolean("isfirst", false).commit();
					break;
				case 3:
					Intent intentB = new Intent(MainActivity.this,
							QJSQ_Z.class);
					startActivity(intentB);
					break;
				case 4:
					Intent intentC = new Intent(MainActivity.this, BJKJ1Activity_Z.class);
					startActivity(intentC);
					break;
				case 5:
					Intent intentD = new Intent(MainActivity.this, JKYZActivity.class);
					startActivity(intentD);
					break;
				case 6:
					Intent intentE = new Intent(MainActivity.this, TXFMQActivity.class);
					startActivity(intentE);
					break;
				case 7:
					Intent intentF = new Intent(MainActivity.this, YSZX1Activity_Z.class);
					startActivity(intentF);
					break;
				case 99:
					// Module 99 opens a web view only once a layout method has stored its address;
					// NEW_TASK lets the web view start in its own task.
					if (mXXGXMKString != null && !mXXGXMKString.equals("")) {
						Intent intentG = new Intent(MainActivity.this, WebViewActivity.class);
						intentG.putExtra("url", mXXGXMKString);
						intentG.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intentG);
					}
					break;

				default:
					break;
				}
			}
		}
	};

	// Handles taps on the six quick-module slots, using the Integer module id set as each slot's
	// tag by initQuickModelLayout.
	private OnClickListener rllClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getTag() != null) {
				final int moduleId = (Integer) v.getTag();
				switch (moduleId) {
				case 1:
					Intent intent = new Intent(MainActivity.this, OtherNianJiActivity.class);
					startActivity(intent);
					break;
				case 2:
					Intent intent2 = new Intent(MainActivity.this, ZJWZActivity.class);
					Bundle mBundle = new Bundle();
					// gradeId is still null here if getJTJYInfo has not answered yet, and the
					// target screen then receives a null paramKey.
					mBundle.putString("paramKey", gradeId);//压入数据
					intent2.putExtras(mBundle);
					startActivity(intent2);
					break;
				case 3:
					Intent intent3 = new Intent(MainActivity.this, MainThmemAcitivity.class);
					startActivity(intent3);
					break;
				case 4:
					Intent intent4 = new Intent(MainActivity.this, ZXZXActivity_Z.class);
					startActivity(intent4);
					break;
				case 5:
					Intent intent5 = new Intent(MainActivity.this, JKZNActivity_Z.class);
					startActivity(intent5);
					break;
				case 99:
					if (mXXGXMKString != null && !mXXGXMKString.equals("")) {
						Intent intentG = new Intent(MainActivity.this, WebViewActivity.class);
						intentG.putExtra("url", mXXGXMKString);
						intentG.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intentG);
					}
					break;

				default:
					break;
				}

			}
		}
	};

	// 未捕获异常：记录错误日志后结束进程
	public Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			ByteArrayOutputStream baos = null;
			PrintStream printStream = null;
			try {
				baos = new ByteArrayOutputStream();
				printStream = new PrintStream(baos);
				ex.printStackTrace(printStream);
				byte[] data = baos.toByteArray();
				String info = new String(data);
				((MyApplication) getApplication()).errorLog(info);
				L.d("yzk", info);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (printStream != null) {
						printStream.close();
					}
					if (baos != null) {
						baos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.i("kill", "kill");
				// Killing this process ends every thread at once, so no later code in the app runs
				// after an uncaught exception.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	};

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set as the default handler for every thread in the process, so a crash on any thread
		// goes through errorLog and the kill.
		Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
		// 全屏显示
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main_z);
		
		// ImageLoader.getInstance returns one shared instance, so imageLoader and mImageLoader
		// refer to the same loader.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		deviceFactory = new DeviceUuidFactory(this);
		Log.e("MainActivity", deviceFactory.getDeviceUuid().toString());

		llr_body_z = (LinearLayout) findViewById(R.id.llr_body_z);
		lly_menu_z = (LinearLayout) findViewById(R.id.lly_menu_z);

		// 添加Activity到堆栈
		ApplicationManager.getInstance().addActivity(MainActivity.this);
		// 获取数据层的用户信息
		sp = getSharedPreferences("CJXXT_LOGININFO", Context.MODE_PRIVATE);
		// Uses the username saved at login, or an empty string if none was saved; getNotice and
		// upload send this value alongside myApp's username.
		userName = sp.getString("username", "");

		// A caller may pass a ready message list as the serializable extra xiaoxilist. Without it
		// the list starts empty, a toast reports there are no new messages, and the badge stays
		// hidden.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getSerializable("xiaoxilist") != null) {
				xiaoxiInfos = (ArrayList<XiaoxiInfo>) bundle
						.getSerializable("xiaoxilist");
			}
		}
		if (xiaoxiInfos.size() == 0) {
			Toast.makeText(MainActivity.this, "暂无新消息！", Toast.LENGTH_SHORT).show();
		}

		mViewPager = (ViewPager) findViewById(R.id.accountViewPager);		
		// MyPagerAdapter reads studentsList, so the student pager shows one page per student.
		mViewPager.setAdapter(new MyPagerAdapter());
		
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
		window = this.getWindow();
		view_popView = LayoutInflater.from(this).inflate(R.layout.main_pop, null);
		// An alpha of 200 out of 255 leaves the pop-up background slightly see-through.
		view_popView.getBackground().setAlpha(200);
		popupWindow = new PopupWindow(view_popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		// The popup is given a background drawable, and outside touches and focus are enabled, so
		// tapping outside it or pressing back can close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		rll_close = (RelativeLayout) view_popView.findViewById(R.id.rll_close);
		lly_faxiaoxi = (LinearLayout) view_popView.findViewById(R.id.lly_faxiaoxi);
		lly_jinrihuabao = (LinearLayout) view_popView.findViewById(R.id.lly_jinrihuabao);
		lly_qingjiashenqing = (LinearLayout) view_popView.findViewById(R.id.lly_qingjiashenqing);
		lly_yinshixunwen = (LinearLayout) view_popView.findViewById(R.id.lly_yinshixunwen);
		img_main_close = (ImageView) view_popView.findViewById(R.id.img_main_close);
		rll_close.setOnClickListener(this);
		lly_faxiaoxi.setOnClickListener(this);
		lly_jinrihuabao.setOnClickListener(this);
		lly_qingjiashenqing.setOnClickListener(this);
		lly_yinshixunwen.setOnClickListener(this);
		img_main_close.setOnClickListener(this);
		
		/**
		 * 用户头像
		 */
		main_user_img = (RoundImageView) findViewById(R.id.main_user_img);
		main_user_img.setOnClickListener(this);

		//设置左右滑动栏轮播目的监听
		onPageChangeListener = new OnPageChangeListener() {
            //滑动事件监听
 
            //当有页面滚动时调用此方法
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            //当页面被选中时调用此方法，切换当前学生信息
            @Override
            public void onPageSelected(int arg0) {
            	// When a page is selected, that student's fields are copied into the application
            	// object. Every later request that reads myApp then targets the student now shown.
            	Student s=studentsList.get(arg0);
            	
            	saveInfo(s.getStudentid(), s.getFpasswd(), s.getStuname(),
            			s.getSchname(), s.getClassname(), s.getSex(), s.getAreaid(),
            			s.getMobstatus(), s.getApplytime(), s.getSchid(), s.getClassid(),
            			s.getStuPassword(), s.getImagePath(), s.getMobtype(), s.getMobile());
            }
            //该方法回调页面的不同状态
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        };
        //设置标签指示
    	mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
    	mIndicator.setViewPager(mViewPager);
    	// The listener is attached to the indicator, which forwards the pager's page events to it
    	// once the pager is bound in the previous line.
    	mIndicator.setOnPageChangeListener(onPageChangeListener);	
		
		noticeView = (TextView) findViewById(R.id.noticeView);
		// Sends the saved login username as username and myApp's username as the student id
		// parameter.
		getNotice(userName, myApp.getUsername(),  myApp.getAreaId());

		// 一分钟后发送定时消息
		timer = new Timer(true);
		task = new MyTimerTask();
		timer.schedule(task, 60 * 1000);
		
		// The device description must exist before upload() runs, because upload sends it together
		// with the device UUID.
		handSetInfo = getHandSetInfo();
		// 向服务器上传用户设备等相关信息
		upload();
		getHuodongImage();
		getTouXiang();// 获取用户头像

		// 首页广告初始化
		ADPathList = new ArrayList<String>();
		new ArrayList<String>();
		ADbyteList = new ArrayList<byte[]>();
		
		// getUploadMediaPath already creates the folder, so this exists check normally finds it
		// present. For i = 0 the loop yields .../preschool/AD000.png, and for i = 2 it yields
		// AD002.png.
		File file = new File(getUploadMediaPath());
		if (!file.exists()) {
			file.mkdirs();
		}
		for (int i = 0; i < 3; i++) {
			String filePath = file.getAbsolutePath() + "/AD00" + i + ".png";
			ADPathList.add(filePath);
		}
		new ArrayList<byte[]>();
		// Starts one image-path lookup per student. Each response writes into studentsList by
		// index, so the list must not shrink before the replies arrive.
		for (int i = 0; i < MainActivity.studentsList.size(); i++) {
			getUserImage1(i);
		}
		listItemAdapter = new MainListAdapter(MainActivity.this,	MainActivity.studentsList);//切换学生信息
		
		// 消息中心按钮点击事件
		main_messeage_button = (ImageView) findViewById(R.id.main_messeage_button);
		// The message tab starts in its selected look. The message and setting buttons swap the
		// three tab icons and show either llr_body_z or lly_menu_z.
		main_messeage_button.setBackgroundResource(R.drawable.xiaoxizhongxin1);
		main_messeage_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				main_messeage_button.setBackgroundResource(R.drawable.xiaoxizhongxin1);
				main_menu_button.setBackgroundResource(R.drawable.main_add);
				main_setting_button.setBackgroundResource(R.drawable.zhucaidan2);
				llr_body_z.setVisibility(View.VISIBLE);
				lly_menu_z.setVisibility(View.GONE);
			}
		});

		// 菜单按钮点击事件
		main_menu_button = (ImageView) findViewById(R.id.main_menu_button);
		main_menu_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Toggles the menu. When opening it, the menu is sized to the full display height
				// and width and anchored to the bottom of the decor view.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					Display mDisplay = getWindowManager().getDefaultDisplay();
					popupWindow.setHeight(mDisplay.getHeight());
					popupWindow.setWidth(mDisplay.getWidth());
					popupWindow.showAtLocation(window.getDecorView(),
							Gravity.BOTTOM, 0, 0);
				}
			}
		});

		// 设置按钮点击事件
		main_setting_button = (ImageView) findViewById(R.id.main_setting_button);
		main_setting_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				main_messeage_button.setBackgroundResource(R.drawable.xiaoxizhongxin2);
				main_menu_button.setBackgroundResource(R.drawable.main_add);
				main_setting_button.setBackgroundResource(R.drawable.zhucaidan1);
				llr_body_z.setVisibility(View.GONE);
				lly_menu_z.setVisibility(View.VISIBLE);
			}
		});

		name_str = (TextView) findViewById(R.id.name_str);
		name_str.setText(myApp.getStuName());
		
		new_count = (TextView) findViewById(R.id.new_count);
		// The badge hides at a total of 0, shows the exact sum from 1 to 99 and shows 99+ above
		// that; for example messagenum values 3 and 97 give 100, which is shown as 99+.
		if (sumMessCount(xiaoxiInfos) == 0) {
			new_count.setVisibility(View.INVISIBLE);
		} else {
			new_count.setVisibility(View.VISIBLE);
			if (sumMessCount(xiaoxiInfos) <= 99) {
				new_count.setText(String.valueOf(sumMessCount(xiaoxiInfos)));
			} else {
				new_count.setText("99+");
			}
		}
		/** 身体布局初始化 **/
		body_list = (PullToRefreshListView) findViewById(R.id.body_list);
		body_list.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull refresh reloads with isRefresh true, so the list is cleared and rebuilt
				// when the response succeeds.
				getXiaoXiList(true);
			}
		});
		body_list.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});
		listView = body_list.getRefreshableView();
		xiaoXiListAdapter = new XiaoXiListAdapter(MainActivity.this, xiaoxiInfos);
		body_list.setAdapter(xiaoXiListAdapter);
		body_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions are shifted by one, so arg2 - 1 indexes xiaoxiInfos; the code treats
				// row 0 of the pull-to-refresh list as a header. Each type opens its screen with
				// the type id as request code, so onActivityResult can refresh the list on return.
				switch (xiaoxiInfos.get(arg2 - 1).getMessagetypeid()) {
				case 2: {
					Intent intentA = new Intent(MainActivity.this,
							JyhdShouJianXiang.class);
					startActivityForResult(intentA, 2);
				}
					break;
				case 3: {
					Intent intentB = new Intent(MainActivity.this,
							QJSQ_Z.class);
					startActivityForResult(intentB, 3);
				}
					break;
				/**
				 * 班级课程
				 */
				case 4: {
					Intent intentC = new Intent(MainActivity.this,
							BJKJ1Activity_Z.class);
					// Types 4, 5, 12, 16, 18 and 20 also pass the entry's messagenum as mNum and
					// fromMsg as mFlag, so the target screen knows it was opened from a message.
					Bundle mBundleC = new Bundle();
					mBundleC.putString("mNum", xiaoxiInfos.get(arg2 - 1).getMessagenum());
					mBundleC.putString("mFlag", "fromMsg");
					intentC.putExtras(mBundleC);
					startActivityForResult(intentC, 4);
				}
					break;
				case 5: {
					Intent intentM = new Intent(MainActivity.this,
							JKYZActivity.class);
					Bundle mBundleM = new Bundle();
					mBundleM.putString("mNum", xiaoxiInfos.get(arg2 - 1)
							.getMessagenum());
					mBundleM.putString("mFlag", "fromMsg");
					intentM.putExtras(mBundleM);
					startActivityForResult(intentM, 5);
				}
					break;
				case 6: {
					Intent intentN = new Intent(MainActivity.this,
							OtherNianJiActivity.class);
					startActivityForResult(intentN, 6);
				}
					break;
				case 9: {
					// 点击老师发来的消息
					Intent intent = new Intent(MainActivity.this,
							SLActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("teacherid", xiaoxiInfos
							.get(arg2 - 1).getAdduserid());
					bundle.putString("teachername", xiaoxiInfos.get(arg2 - 1)
							.getUsername());
					intent.putExtras(bundle);
					startActivityForResult(intent, 9);
				}
					break;
				case 10: {
					Intent intentS = new Intent(MainActivity.this,
							TBFMQActivity.class);
					startActivityForResult(intentS, 10);
				}
					break;
				case 11: {
					Intent intentJ = new Intent(MainActivity.this,
							QJSQ_Z.class);
					startActivityForResult(intentJ, 11);
				}
					break;
				case 12: {
					Intent intentJ = new Intent(MainActivity.this,
							JSQKListActivity.class);
					Bundle mBundleJ = new Bundle();
					mBundleJ.putString("mNum", xiaoxiInfos.get(arg2 - 1)
							.getMessagenum());
					mBundleJ.putString("mFlag", "fromMsg");
					intentJ.putExtras(mBundleJ);
					startActivityForResult(intentJ, 12);
				}
					break;
				case 15: {
					Intent intentO = new Intent(MainActivity.this,
							StudentHuabaoActivity.class);
					startActivityForResult(intentO, 15);
				}
					break;
				case 16: {
					Intent intentY = new Intent(MainActivity.this,
							YSZX1Activity_Z.class);
					Bundle mBundleY = new Bundle();
					mBundleY.putString("mNum", xiaoxiInfos.get(arg2 - 1).getMessagenum());
					mBundleY.putString("mFlag", "fromMsg");
					intentY.putExtras(mBundleY);
					startActivityForResult(intentY, 16);
				}
					break;
				case 17: {
					Intent intentK = new Intent(MainActivity.this,
							JKZNActivity_Z.class);
					startActivityForResult(intentK, 17);
				}
					break;
				case 18: {
					Intent intentS = new Intent(MainActivity.this,
							SPTJListActivity_Z.class);
					Bundle mBundleS = new Bundle();
					mBundleS.putString("mNum", xiaoxiInfos.get(arg2 - 1).getMessagenum());
					mBundleS.putString("mFlag", "fromMsg");
					intentS.putExtras(mBundleS);
					startActivityForResult(intentS, 18);
				}
					break;
				case 19: {
					// Type 19 entries are built by getJYHDNewList. Tapping one asks the server to
					// delete it by gradetype, then fetches the article through zjwzTitleId, which
					// opens the detail screen with request code 19.
					delXiaoxi(xiaoxiInfos.get(arg2 - 1).getGradetype());
					zjwzTitleId(xiaoxiInfos.get(arg2 - 1).getId());
				}
					break;
				case 20: 
				{
					// Type 20 entries are also cleared on the server before JZKT1Activity opens
					// with request code 20.
					delXiaoxi(xiaoxiInfos.get(arg2 - 1).getGradetype());
					Intent intent1 = new Intent(MainActivity.this, JZKT1Activity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("mNum", xiaoxiInfos.get(arg2 - 1).getMessagenum());
					bundle1.putString("mFlag", "fromMsg");
					intent1.putExtras(bundle1);
					startActivityForResult(intent1, 20);
				}	
				default:
					break;
				}
			}
		});
		// The long-press handler is attached to the inner ListView and uses the same one-row
		// offset. Only type 9 and type 10 offer deletion: type 9 passes the sender id and type 10
		// passes an empty id. Returning true consumes the gesture so a click does not also fire.
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				switch (xiaoxiInfos.get(arg2 - 1).getMessagetypeid()) {
				case 9:
						showDelXiaoXiItemDialog(xiaoxiInfos.get(arg2 - 1)
								.getAdduserid(), String.valueOf(xiaoxiInfos
								.get(arg2 - 1).getMessagetypeid()), arg2 - 1);
					break;
				case 10:
					showDelXiaoXiItemDialog(
							"",
							String.valueOf(xiaoxiInfos.get(arg2 - 1)
									.getMessagetypeid()), arg2 - 1);
					break;
				default:
					break;
				}
				return true;
			}
		});

		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		mBannerViewFlow = (ViewFlow) findViewById(R.id.banner);
		mBannerViewFlow.setAdapter(new BannerAdapter(getApplicationContext()));
		// The side buffer of 3 matches the number of pages the banner adapter serves.
		mBannerViewFlow.setmSideBuffer(3); // 实际图片张数
		mBannerViewFlow.setFlowIndicator(indic);
		mBannerViewFlow.startAutoFlowTimer(); // 启动自动播放
		
		// These requests run in parallel and their callbacks may finish in any order; getHuaBaoPic
		// and getMainModleInfo both touch the picture button, which is why huaBaoBtn is
		// null-checked.
		getHuaBaoPic();
	
		getMainModleInfo();
		getQuickModelInfo();
		getJTJYInfo();
		
		/**
		 * 得到新的滚动活动
		 */
		getNewHuodong();
	}

	
	// Loads the message list. When isRefresh is true, the old entries are cleared only once a
	// response arrives, and entries from reObj are appended when reCode is 0. Success and failure
	// both chain into getJYHDNewList, which appends article entries, recomputes the badge and
	// notifies the adapter.
	private void getXiaoXiList(boolean isRefresh) {
		new Api(MainActivity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				if (isRefresh) {
					// onRefreshComplete ends the pull-to-refresh animation before the list is
					// rebuilt.
					body_list.onRefreshComplete();
					xiaoxiInfos.clear();
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")) {
						int reCode = jsonObject.getInt("reCode");
						if (reCode == 0) {
							JSONArray jsonArray = jsonObject.getJSONArray("reObj");
							for (int i = 0; i < jsonArray.length(); i++) {
								XiaoxiInfo xxi = JSONUtils.fromJson(jsonArray.getString(i), XiaoxiInfo.class);
								xiaoxiInfos.add(xxi);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				getJYHDNewList();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				getJYHDNewList();
			}
		}).messageList(myApp.getUsername(), myApp.getSchId(),
				myApp.getClassId(), ISCMCC(this, myApp.getMobtype()));
	}

	// Adds up the integer value of every entry's messagenum and returns 0 for an empty list. A
	// messagenum that is not a decimal integer makes Integer.parseInt throw NumberFormatException
	// out of this method.
	private int sumMessCount(ArrayList<XiaoxiInfo> xiaoxiInfos) {
		int sum = 0;
		for (int i = 0; i < xiaoxiInfos.size(); i++) {
			Log.e(TAG, xiaoxiInfos.get(i).getMessagenum());
			sum += Integer.parseInt(xiaoxiInfos.get(i).getMessagenum());
		}
		return sum;
	}

	// Reads login_record from the first reObj element and uses it to pick the picture button's
	// selector. If the button is not laid out yet, the value is only stored in login_record.
	private void getHuaBaoPic() {
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try {
					JSONObject object = new JSONObject(response);
					if (object.has("reCode")) {
						int reCode = object.getInt("reCode");
						if (reCode == 0) {
							if (object.has("reObj")) {
								JSONArray array = object.getJSONArray("reObj");
								if (array.length() > 0) {
									JSONObject object2 = array.getJSONObject(0);
									if (object2.has("login_record")) {
										login_record = object2.getInt("login_record");
										Log.i("login_record", login_record + "");
										if (huaBaoBtn != null) {
											if (login_record == 0) {
												huaBaoBtn.setBackgroundResource(R.drawable.main_czrz_button_selector);
											} else {
												huaBaoBtn.setBackgroundResource(R.drawable.czhb_no_new_selector);
											}
										}
									}
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).firstWDHB(myApp.getUsername(), myApp.getSchId(),
				myApp.getAreaId(), ISCMCC(this, myApp.getMobtype()));
	}
	
	// This endpoint answers with retCode and retObj instead of reCode and reObj. Only entries
	// whose ishavemsg is 0 are used; a missing ishavemsg counts as 1 and is skipped. Entries with
	// menuname zjarticle become message type 19 and those with zjsp become type 20, and their
	// msgcou counts toward the badge.
	private void getJYHDNewList() {
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test2", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")) {
						int reCode = jsonObject.getInt("retCode");
						if (reCode == 0) {
							// These locals are declared outside the loop, so an entry that lacks a
							// key reuses the value read from an earlier entry.
							String imgtitle = null;
							String menumsgid = null;
							String msg = null;
							String msgcou = null;
							String guid = null;
							JSONArray jsonArray = jsonObject
									.getJSONArray("retObj");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jObject = jsonArray.getJSONObject(i);
								int ishavemsg = 1;
								if (jObject.has("ishavemsg")) {
									ishavemsg = jObject.getInt("ishavemsg");
								}
								// 移动端数据 ishavemsg 0有数据 1无数据
								if (ishavemsg == 0) {
									if (jObject.has("imgtitle")) {
										imgtitle = jObject.getString("imgtitle");
									}
									if (jObject.has("menumsgid")) {
										menumsgid = jObject.getString("menumsgid");
									}
									if (jObject.has("msg")) {
										msg = jObject.getString("msg");
									}
									if (jObject.has("msgcou")) {
										msgcou = jObject.getString("msgcou");
									}
									if (jObject.has("guid")) {
										guid = jObject.getString("guid");
									}
									if (jObject.has("menuname")
											&& "zjarticle".equals(jObject
													.getString("menuname"))) {
										XiaoxiInfo xxi = new XiaoxiInfo(
												menumsgid, 19, "", imgtitle,
												"", guid, "", "", "", msgcou,
												"", msg, "0", "", "");
										xiaoxiInfos.add(xxi);
									}
									if (jObject.has("menuname")
											&& "zjsp".equals(jObject
													.getString("menuname"))) {
										XiaoxiInfo xxi = new XiaoxiInfo(
												menumsgid, 20, "", imgtitle,
												"", guid, "", "", "", msgcou,
												"", msg, "0", "", "");
										xiaoxiInfos.add(xxi);
									}
								}
							}
						}
					}
				} catch (JSONException e) {
				}
				if (xiaoxiInfos.size() == 0) {
					Toast.makeText(MainActivity.this, "暂无消息", Toast.LENGTH_SHORT).show();
				}
				if (sumMessCount(xiaoxiInfos) <= 99) {
					if (sumMessCount(xiaoxiInfos) == 0) {
						new_count.setVisibility(View.INVISIBLE);
					} else {
						new_count.setVisibility(View.VISIBLE);
						new_count.setText(String.valueOf(sumMessCount(xiaoxiInfos)));
					}
				} else {
					new_count.setVisibility(View.VISIBLE);
					new_count.setText("99+");
				}
				xiaoXiListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				xiaoXiListAdapter.notifyDataSetChanged();
			}
		}).getJYHDNewList(myApp.getUsername(), myApp.getUserpwd(), myApp.getAreaId(), false);
	}
	
	/**
	 * 得到新的转动活动
	 */
	private void getNewHuodong() {
		// Stores retCode, retMsg and the first retObj imgurl, builds a blank Banner for the
		// campaign slot, then always calls getBanner. A parse error part-way leaves the remaining
		// fields at their earlier values.
		new Api(MainActivity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("huodong", response);
				try {
					JSONObject object = new JSONObject(response);
					shouldShow = object.getInt("retCode");
					hengfuType = object.getInt("retMsg");
					JSONArray array = object.getJSONArray("retObj");
					newUrl = array.getJSONObject(0).getString("imgurl");
					newBanner = new Banner("", "", "", "", "", "", "", "", "", "", "", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				getBanner();
			}

			@Override
			public void onFailure(String message) {
				
			}
		}).getNewHuodong(myApp.getAreaId(), myApp.getMobile(),
				myApp.getUsername(), myApp.getUserpwd(), ISCMCC(this, myApp.getMobtype()));
	}

	// Asks the server to remove message entries for the given id. The response is only logged, and
	// the local list is not changed here.
	private void delXiaoxi(String cenguid) {
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i(TAG, response);
			}

			@Override
			public void onFailure(String message) {

			}
		}).delXiaoxi(myApp.getUsername(), myApp.getUserpwd(),
				myApp.getAreaId(), myApp.getSchId(), cenguid, false);
	}

	// 弹出长按删除XiaoxiListItem的Dialog
	public void showDelXiaoXiItemDialog(final String receiveuserid,
			final String messageType, final int count) {
		new AlertDialog.Builder(MainActivity.this).setTitle("系统提示")
				.setIcon(android.R.drawable.ic_dialog_info).setMessage("您是否要删除该消息？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						delXiaoXiListItem(receiveuserid, messageType, count);
					}
				}).setNegativeButton("取消", null).show();
	}

	// 删除XiaoxiListItem
	public void delXiaoXiListItem(String receiveuserid, String messageType,
			final int count) {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")) {
						int reCode = jsonObject.getInt("reCode");
						if (reCode == 0) {
							Toast.makeText(MainActivity.this, "删除成功",
									Toast.LENGTH_LONG).show();
							xiaoxiInfos.remove(count);
							xiaoXiListAdapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).deleteMessage(myApp.getUsername(), receiveuserid, messageType, ISCMCC(this, myApp.getMobtype()));
	}

	// Reads the first reObj element's imagelist and showtype and may show the activity image
	// dialog.
	private void getHuodongImage() {
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("getHuodongImage", "huodongImage_response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")) {
						int reCode = jsonObject.getInt("reCode");
						if (reCode == 0) {
							if (jsonObject.has("reNum")) {
								int reNum = jsonObject.getInt("reNum");
								if (reNum > 0) {
									JSONObject jObject = jsonObject
											.getJSONArray("reObj").getJSONObject(
													0);
									String imageListStr = jObject
											.getString("imagelist");
									String showtype = jObject
											.getString("showtype");
									// The dialog shows only when showtype is "0" and at least one
									// of these holds: isUserName is false, HD is false, or the
									// response differs from the one cached by showHuodongImage.
									// With both flags true and an unchanged response, it stays
									// hidden.
									if ((!sp.getBoolean("isUserName", false)
											|| !sp.getBoolean("HD", false) || !response
												.equals(sp.getString("response",
														""))) && "0".equals(showtype)) {
										showHuodongImage(imageListStr, response);
									}
									Log.e("getHuodongImage", sp.getBoolean("isUserName", false)+"");
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String message) {
			}
		}).getHuodongImage(myApp.getUsername(), myApp.getAreaId(), false);
	}

	/**
	 * 获取用户头像
	 **/
	private void getTouXiang() {
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					System.out.println("获取头部头像---->" + response);
					if (jsonObject.has("reCode")) {
						String reCode = jsonObject.getString("reCode");
						if (reCode != null && !reCode.equals("")
								&& !reCode.equals("null")) {
							if (jsonObject.has("reObj")) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("reObj");
								if (jsonArray != null && jsonArray.length() != 0) {
									System.out.println("userimg------>"
											+ jsonArray.getJSONObject(0)
													.getString("userimg"));
									myApp.setUserImagePath((jsonArray
											.getJSONObject(0)
											.getString("userimg")));
									GlobalVariables
											.setTouxiang_utl(jsonArray
													.getJSONObject(0)
													.getString("userimg"));
									
									if ("".equals(GlobalVariables
											.getTouxiang_utl())) {
										String imageUri = "drawable://2130837991";
										mImageLoader.displayImage(imageUri,main_user_img);
									} else {
									    mImageLoader.displayImage(GlobalVariables.getTouxiang_utl(), main_user_img);
									}
								} else {
									Toast.makeText(MainActivity.this,
											"接口返回数据reObj为空数据",
											1000).show();
								}
							} else {
								Toast.makeText(MainActivity.this,
										"接口返回数据没有reObj字段", 1000)
										.show();
							}
						} else {
							Toast.makeText(MainActivity.this, "接口返回数据错误", 1000)
									.show();
						}
					} else {
						Toast.makeText(MainActivity.this, "接口返回数据错误", 1000)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {
			}
		}).getTouXiang(myApp.getUsername(), false);
	}

	/**
	 * 显示活动图片
	 */
	protected void showHuodongImage(String imageListStr, String response) {
		Log.i("test", "huodongImageStr = " + imageListStr);
		sp.edit().putString("response", response).commit();
		WindowManager wm = (WindowManager) MainActivity.this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		AlertDialog dialog;
		String[] listStr = imageListStr.split(",");
		View view;
		myInflater = LayoutInflater.from(this);

		view = myInflater.inflate(R.layout.dialog_huodongimage, null);
		// The dialog is shown first so its window exists; the full-screen size and the custom
		// content view are then applied to that window. setCancelable(false) blocks the back key,
		// so the exit button closes it.
		dialog = new AlertDialog.Builder(MainActivity.this, R.style.theme_fullScreen).setCancelable(false).show();
		dialog.getWindow().setLayout(width, height);
		dialog.getWindow().setContentView(view);
		ViewPager accountViewPager = (ViewPager) view.findViewById(R.id.accountViewPager);
		accountViewPager.setAdapter(new CustomerPagerAdapter(listStr, dialog));
		OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

			// 滑动事件监听
			// 当有页面滚动时调用此方法
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// 当页面被选中时调用此方法
			@Override
			public void onPageSelected(int arg0) {

			}

			// 该方法回调页面的不同状态
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		};
		CirclePageIndicator indicator = (CirclePageIndicator) view
				.findViewById(R.id.indicator);
		indicator.setViewPager(accountViewPager);
		indicator.setOnPageChangeListener(onPageChangeListener);
	}

	// Pages one full-screen image per address. Each page's checkbox writes the HD flag that
	// getHuodongImage reads, and only the last page carries the exit button that dismisses the
	// dialog.
	@SuppressLint("InflateParams")
	private class CustomerPagerAdapter extends PagerAdapter {
		String[] listStr;
		AlertDialog dialog;

		public CustomerPagerAdapter(String[] listStr, AlertDialog dialog) {
			this.listStr = listStr;
			this.dialog = dialog;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_huodong_image_page,null);
			ImageView iv = (ImageView) view.findViewById(R.id.image_view);
			imageLoader.displayImage(listStr[position], iv, ImageLoaderOption.getOption());
			ImageView exit_view = (ImageView) view.findViewById(R.id.exit_button);
			exit_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			CheckBox autoCheckBox = (CheckBox) view.findViewById(R.id.autoCheckBox);
			autoCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
					if (isChecked) {
						sp.edit().putBoolean("HD", true).commit();
					} else {
						sp.edit().putBoolean("HD", false).commit();
					}
				}
			});
			// For a list of three addresses, only position 2 shows the exit button, so the user
			// must page to the end to close the dialog.
			if (position == listStr.length - 1) {
				exit_view.setVisibility(View.VISIBLE);
			} else {
				exit_view.setVisibility(View.GONE);
			}
			container.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return listStr.length;
		}
	}

	/**
	 * 上传设备等信息的方法
	 */
	private void upload() {
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
			}

			@Override
			public void onFailure(String message) {
			}
		}).upload(myApp.getUsername(), userName, "智慧幼儿家长", handSetInfo, false, myApp.getAreaId(), deviceFactory.getDeviceUuid().toString());
	}

	/**
	 * 获取本地机器软件信息
	 * 
	 * @return handSetInfo
	 */
	private String getHandSetInfo() {
		String handSetInfo = "手机型号:" + Build.MODEL + ",SDK版本:"
				+ Build.VERSION.SDK + ",系统版本:"
				+ Build.VERSION.RELEASE + ",软件版本:" + getVersionName(this);
		return handSetInfo;
	}

	/**
	 * 保存广告信息集合
	 * 
	 */
	protected void saveADList(String adId, String data) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("adListSize", ADbyteList.size());
		Log.i("test", "test");
		editor.remove(adId);
		editor.putString(adId, data);
		editor.commit();
	}

	// After the file download finishes, decodes the image from filePath, re-encodes it as PNG at
	// quality 100, appends the bytes and records the path under adId. An undecodable file yields a
	// null bitmap; the resulting exception is caught and nothing is recorded.
	protected void downAD(String downURL, final String filePath,final String adId) {
		new Api(this, new FileCallBack() {
			@Override
			public void onSuccess(String response) {
				try {
					Log.i("test", "downAD");
					Bitmap bm;
					bm = BitmapFactory.decodeFile(filePath);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
					ADbyteList.add(baos.toByteArray());//新添加的广告放到最后面
					MainActivity.this.saveADList(adId, filePath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(String message) {
			}
		}).downADImage(downURL, filePath);
	}

	
	// Fetches a student's picture address. If reCode is 0 and userimg is non-empty, the picture is
	// shown in iv and the address is stored on the Student so the pager can reuse it.
	private void getUserImage(final ImageView iv,Student student) {
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				try {
					Log.i("test", "UserImage=" + response);
					JSONObject json = new JSONObject(response);
					int reCode = json.getInt("reCode");
					if (reCode == 0
							&& json.getJSONArray("reObj").getJSONObject(0)
									.getString("userimg") != null
							&& json.getJSONArray("reObj").getJSONObject(0)
									.getString("userimg").length() > 0) {
						String imagePath = json.getJSONArray("reObj")
								.getJSONObject(0).getString("userimg");
						imageLoader.displayImage(imagePath, iv);
						student.setImagePath(json.getJSONArray("reObj")
								.getJSONObject(0).getString("userimg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {
			}
		}).getUserShowing(student.getStudentid(), false);
	}
	
	// Same lookup as getUserImage but only stores the address into studentsList at index i for
	// later pager pages; i must still be a valid index when the reply arrives.
	private void getUserImage1(final int i) {
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					int reCode = json.getInt("reCode");
					if (reCode == 0
							&& json.getJSONArray("reObj").getJSONObject(0)
									.getString("userimg") != null
							&& json.getJSONArray("reObj").getJSONObject(0)
									.getString("userimg").length() > 0) {
						String imagePath = json.getJSONArray("reObj")
								.getJSONObject(0).getString("userimg");
						MainActivity.studentsList.get(i).setImagePath(imagePath);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {
			}
		}).getUserShowing(MainActivity.studentsList.get(i).getStudentid(), false);
	}

	// On retCode 0, shows the first retObj content prefixed with 公告 (notice). The notice view
	// stays in its layout state when the content is empty. requestFocus is called on the view
	// after the text is set.
	private void getNotice(String username, String studentid, String areaid) {
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					int retCode = json.getInt("retCode");
					if (retCode == 0) {
						JSONObject jsoncontent = json.getJSONArray("retObj")
								.getJSONObject(0);
						if (jsoncontent.getString("content").length() > 0) {
							noticeView.setVisibility(View.VISIBLE);
							noticeView.setText("公告："
									+ jsoncontent.getString("content"));
							noticeView.requestFocus();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {
			}
		}).getNotice(username, studentid, areaid, false);
	}

	// Request codes 0 to 20 are the message types and other screens opened with that code; each
	// return clears and reloads the message list. REQUESTCODE and PERSONCODE have their own
	// handling below.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			getXiaoXiList(true);
			break;
		case 1:
			getXiaoXiList(true);
			break;
		case 2:
			getXiaoXiList(true);
			break;
		case 3:
			getXiaoXiList(true);
			break;
		case 4:
			getXiaoXiList(true);
			break;
		case 5:
			getXiaoXiList(true);
			break;
		case 6:
			getXiaoXiList(true);
			break;
		case 7:
			getXiaoXiList(true);
			break;
		case 8:
			getXiaoXiList(true);
			   break;
		case 9:
			getXiaoXiList(true);
			 break;
		case 10:
			getXiaoXiList(true);
			break;
		case 11:
			getXiaoXiList(true);
			break;
		case 12:
			getXiaoXiList(true);
			break;
		case 13:
			getXiaoXiList(true);
			break;
		case 14:
			getXiaoXiList(true);
			break;
		case 15:
			getXiaoXiList(true);
			break;
		case 16:
			getXiaoXiList(true);
			break;
		case 17:
			getXiaoXiList(true);
			break;
		case 18:
			getXiaoXiList(true);
			break;	
		case 19:
			getXiaoXiList(true);
			break;
		case 20:
			getXiaoXiList(true);
			break;
		case REQUESTCODE:
			// data is null when the screen finished without a result intent, so the extra is read
			// only when an intent exists.
			String result = data == null ? null : data.getStringExtra("result");
			if(resultCode == MessageDetailActivity.RESULT_OK && "OK".equals(result)){
				// Reloads into avatarView, the view remembered when the avatar was tapped, using
				// the student on the pager's current page.
				getUserImage(avatarView, studentsList.get(mViewPager.getCurrentItem()));
			}
			break;
		case PERSONCODE:
			getTouXiang();	
			name_str.setText(myApp.getStuName());
			getXiaoXiList(true);
		default:
			break;
		}
	}

	// Copies one student's login and profile fields into the application object so all myApp
	// getters switch to that student. The argument order must match the call in onPageSelected.
	protected void saveInfo(String username, String userpwd, String stuName,
			String schName, String className, String sex, String areaId,
			String mobstatus, String applytime, String schId, String classId,
			String stuPassword,String imgPath, String mobtype, String mobile) {
		MyApplication myApp =(MyApplication)getApplication();
		myApp.setUsername(username);
		myApp.setUserpwd(userpwd);
		myApp.setStuName(stuName);
		myApp.setSchName(schName);
		myApp.setClassName(className);
		myApp.setSex(sex);
		myApp.setAreaId(areaId);
		myApp.setMobstatus(mobstatus);
		myApp.setApplytime(applytime);
		myApp.setSchId(schId);
		myApp.setClassId(classId);
		myApp.setStuPassword(stuPassword);
		myApp.setUserImagePath(imgPath);
		myApp.setMobtype(mobtype);
		myApp.setMobile(mobile);
	}
	
	// Opens a blocking network stream, so it must run off the main thread. It reads the whole body
	// into memory and decodes it. It returns null when reading fails or the bytes are not an
	// image, and closes the input stream in every case.
	public Bitmap getNetBitmap(String url) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = new BufferedInputStream(new URL(url).openStream(),
					IO_BUFFER_SIZE);
			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			final BufferedOutputStream out = new BufferedOutputStream(
					dataStream, IO_BUFFER_SIZE);
			copy(in, out);
			out.flush();

			final byte[] data = dataStream.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}

	// Copies in 4096-byte chunks until read returns -1; the caller flushes and closes the streams.
	private static void copy(InputStream in, OutputStream out)
			throws IOException {
		byte[] b = new byte[IO_BUFFER_SIZE];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	private static final int IO_BUFFER_SIZE = 4 * 1024;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// Builds the preschool folder under external storage, creates it with any parents if needed,
	// and returns its absolute path.
	public String getUploadMediaPath() {
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/preschool/");
		if (!f.exists()) {
			f.mkdirs();
		}

		return f.getAbsolutePath();
	}

	// Clearing timeFlag lets the banner helper thread wake the timer task on its next pass.
	// StatService records the page view for usage statistics.
	public void onResume() {
		super.onResume();
		timeFlag = false;
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	// isExit stops the helper thread's loop, and cancelling autoGallery stops the repeating
	// gallery task. A cancelled Timer cannot schedule again, so bannerStart must not run after
	// this.
	@Override
	protected void onDestroy() {
		isExit = true;
		autoGallery.cancel();
		super.onDestroy();
	}

	// Dispatches the activity's own button ids and the pop-up items. Some buttons first report a
	// click type to statistics, and pop-up items dismiss the menu after acting.
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bjkjButton:
			statistics("2");
			startActivity(new Intent(this, BJKJ1Activity_Z.class));
			break;
		// 设置按钮
		case R.id.settingButton:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		// 用户头像
		case R.id.main_user_img:
			Intent intent = new Intent(MainActivity.this, GRZXActivity.class);
			startActivityForResult(intent,PERSONCODE);
			break;
		case R.id.zxzxButton:
			statistics("14");
			startActivity(new Intent(this, TXFMQActivity.class));
			break;
		// 家校互动
		case R.id.jxhdButton:
			startActivity(new Intent(this, JYHD.class));
			break;
		// 成绩管理
		case R.id.cjcxButton:
			startActivity(new Intent(this, CJCXActivity.class));
			break;
		case R.id.czrzButton:
			startActivity(new Intent(this, StudentHuabaoActivity.class));
			break;
		case R.id.jzktButton:
			startActivity(new Intent(this, QJSQ_Z.class));
			break;
		case R.id.zzxxButton:
			startActivity(new Intent(this, ZZXXZXActivity.class));
			break;
		case R.id.xyzxButton:
			startActivity(new Intent(this, FMPDActivity.class));
			break;
		// 教师风采
		case R.id.jsfcButton:
			startActivity(new Intent(this, TeacherListActivity.class));
			break;
		case R.id.jkdaButton:
			statistics("13");
			startActivity(new Intent(this, JKYZActivity.class));
			break;
		// 美哉食谱
		case R.id.mzspButton:
			startActivity(new Intent(this, MZSPActivity.class));
			break;
		// 成长日记
		case R.id.czrz_meiriyiji:
			startActivity(new Intent(this, CZRZActivity.class));
			break;
		case R.id.yszx_btn:
			startActivity(new Intent(this, YSZX1Activity_Z.class));
			break;
			
		// 同城家长
		case R.id.rll_tongcheng_jiazhang:
			startActivity(new Intent(this, OtherNianJiActivity.class));
		    break;
		// 专家文章
		case R.id.rll_zhuanjia_wenzhang:
			startActivity(new Intent(this, JZKT1Activity.class));
			break;
		// 主题活动
		case R.id.rll_zhuTiHuoDong:
			startActivity(new Intent(this, MainThmemAcitivity.class));
			break;	
		
		// 有问必答
		case R.id.rll_youWenBiDa:
			startActivity(new Intent(this, ZXZXActivity_Z.class));
			break;

		case R.id.lly_faxiaoxi:
			Intent intent2 = new Intent(MainActivity.this, NewMessageActivity.class);
			startActivity(intent2);
			popupWindow.dismiss();
			break;
		case R.id.lly_jinrihuabao:
			sp2 = this.getSharedPreferences("isOpen", Context.MODE_PRIVATE);
			// Reads the key "isFrist" with a default of true; this method never writes it, so the
			// guide screen keeps opening until another screen stores false.
			isFirst = sp2.getBoolean("isFrist", true);
			if (isFirst) {
				Intent intent3 = new Intent(this, ViewPagerActivity.class);
				startActivity(intent3);
			}else {
				Intent intent3 = new Intent();
				intent3.setClass(this, EditPhotoActivity.class);
				intent3.putExtra("from", "main");
				startActivity(intent3);
			}
			popupWindow.dismiss();
			break;
		case R.id.lly_qingjiashenqing:
			Intent intent4 = new Intent(MainActivity.this, QJSQ_Z.class);
			startActivity(intent4);
			popupWindow.dismiss();
			break;
		case R.id.lly_yinshixunwen:
			ysxw();
			popupWindow.dismiss();
			break;
		case R.id.rll_close:
		case R.id.img_main_close:
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	// Submits the request and shows the success dialog only when reCode is "0" and the first reObj
	// carries jxtcode. A missing field throws JSONException, which shows the failure toast.
	private void ysxw() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")) {
						String reCode = jsonObject.getString("reCode");
						if (reCode.equals("0")) {
							JSONArray jsonArray = jsonObject.getJSONArray("reObj");
							jsonArray.getJSONObject(0).getString("jxtcode");
							showSucDialog();
						}
					}
				} catch (JSONException e) {
					dismissProgressDialog();
					Toast.makeText(MainActivity.this, "提交失败",
							Toast.LENGTH_SHORT).show();
				}
				dismissProgressDialog();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(MainActivity.this, "提交失败",
						Toast.LENGTH_SHORT).show();
			}
		}).getJSXW(myApp.getUsername(), myApp.getSchId(), myApp.getClassId(), ISCMCC(this, myApp.getMobtype()));
	}
	
	// Reports one click type with the user and area. Both results are ignored.
	private void statistics(String clicktype) {
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
			}

			@Override
			public void onFailure(String message) {
			}
		}).statistics(myApp.getUsername(), myApp.getAreaId(), clicktype, ISCMCC(this, myApp.getMobtype()));
	}

	// Runs on the Timer thread, so it only posts a message; handler delivers it on the thread that
	// created the activity.
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	/**
	 * 继承PagerAdapter
	 */
	class ViewPagerAdapter extends PagerAdapter {
		private List<View> data;

		public ViewPagerAdapter(List<View> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(data.get(position));
			return data.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(data.get(position));
		}
	}

	/** 广告条目控件轮播 **/
	private void getBanner() {
		L.d(TAG, "getBanner");
		try {
			new Api(getApplicationContext(), new CallBack() {
				@Override
				public void onSuccess(String response) {
					L.d(TAG, "getBanner response = " + response);
					Log.i(TAG, "getBanner response = " +response);
					parseBanner(response);
				}

				@Override
				public void onFailure(String message) {
					L.d(TAG, "getBanner message = " + message);
				}
			}).banner(myApp.getUsername(), myApp.getSchId(), myApp.getAreaId());
		} catch (Exception ex) {
			L.d(TAG, ex.getMessage());
		}
	}

	/** 获取主功能模块点击图标数据 **/
	private void getMainModleInfo() {
		L.d(TAG, "getMainModleInfo");
		try {
			new Api(getApplicationContext(), new CallBack() {
				@Override
				public void onSuccess(String response) {
					L.d(TAG, "getMainModleInfo response = " + response);
					parseMainModelInfoJson(response);
					initMainModelLayout();
				}

				@Override
				public void onFailure(String message) {
					L.d(TAG, "getMainModleInfo message = " + message);
				}
			}).mainModel(myApp.getUsername(), myApp.getSchId(), myApp.getAreaId());
		} catch (Exception ex) {
			L.d(TAG, ex.getMessage());
		}
	}

	/** 获取快捷键功能模块点击图标数据 **/
	private void getQuickModelInfo() {
		L.d(TAG, "getQuickModelInfo");
		try {
			new Api(getApplicationContext(), new CallBack() {
				@Override
				public void onSuccess(String response) {
					L.d(TAG, "getMainModleInfo response = " + response);
					parseQuickModelInfoJson(response);
					initQuickModelLayout();
				}

				@Override
				public void onFailure(String message) {
					L.d(TAG, "getMainModleInfo message = " + message);
				}
			}).quickModel(myApp.getUsername(), myApp.getSchId(), myApp.getAreaId());
		} catch (Exception ex) {
			L.d(TAG, ex.getMessage());
		}
	}

	/** 解析主功能数据 **/
	private void parseMainModelInfoJson(String result) {
		try {
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(result);
			List<MainModleInfo> mainModleInfos = new ArrayList<MainModleInfo>();
			if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
				if (jsonObject.has("reObj")) {
					JSONArray mainArray = jsonObject.getJSONArray("reObj");
					MainModleInfo mainModleInfo = new MainModleInfo();
					L.d(TAG, "mainArray = " + mainArray.length());
					for (int i = 0; i < mainArray.length(); i++) {
						mainModleInfo = gson.fromJson(mainArray.get(i).toString(),MainModleInfo.class);
						mainModleInfos.add(mainModleInfo);
					}
				}
			}
			if (mainModleInfos.size() != 0) {
				MainInfo.getInstances().setMainModleInfos(mainModleInfos);
			}
		} catch (JSONException e) {
			L.d(TAG, e.getMessage());
		}
	}

	/** 解析快捷键功能数据 **/
	private void parseQuickModelInfoJson(String result) {
		try {
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(result);
			List<QuickModelInfo> quickModelInfos = new ArrayList<QuickModelInfo>();
			if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
				if (jsonObject.has("reObj")) {
					JSONArray mainArray = jsonObject.getJSONArray("reObj");
					QuickModelInfo quickModelInfo = new QuickModelInfo();
					L.d(TAG, "mainArray = " + mainArray.length());
					for (int i = 0; i < mainArray.length(); i++) {
						quickModelInfo = gson.fromJson(mainArray.get(i).toString(), QuickModelInfo.class);
						quickModelInfos.add(quickModelInfo);
					}
				}
			}
			if (quickModelInfos.size() != 0) {
				MainInfo.getInstances().setQuickModelInfos(quickModelInfos);
			}
		} catch (JSONException e) {
			L.d(TAG, e.getMessage());
		}
	}

	/** 解析广告条目控件轮播数据 **/
	private void parseBanner(String result) {
		try {
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
				if (jsonObject.has("reObj")) {
					JSONArray mainArray = jsonObject.getJSONArray("reObj");
					if (!"[]".equals(mainArray.toString())) {
						Banner banner = new Banner();
						L.d(TAG, "mainArray = " + mainArray.length());
						for (int i = 0; i < mainArray.length(); i++) {
							banner = gson.fromJson(mainArray.get(i).toString(), Banner.class);
							banners.add(banner);
						}					}
				}
			}
			// With no banners and no campaign (shouldShow not 0), two blank banners are added and
			// isEmpty is set, so the gallery still gets two items. With a campaign, bannerStart
			// supplies the first item instead.
			if(banners.size()==0 && shouldShow!=0){
				isEmpty = true;
				Banner banner = new Banner("","","","","","","","","","","","");
				Banner banner1 = new Banner("","","","","","","","","","","","");
				banners.add(banner);
				banners.add(banner1);
			}else{
				isEmpty = false;
			}
			MainInfo.getInstances().setBanners(banners);
			bannerStart();
		} catch (JSONException e) {
			L.d(TAG, e.getMessage());
		}
	}

	/** 初始化主功能界面 **/
	private void initMainModelLayout() {
		List<MainModleInfo> mainModleInfos = MainInfo.getInstances().getMainModleInfos();
		if (mainModleInfos == null || mainModleInfos.size() == 0) {
			return;
		}
		mListView = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		int page = 1;
		if (mainModleInfos.size() > 8) {
			page = (mainModleInfos.size() + 7) / 8;
		}
		for (int i = 0; i < page; i++) {
			mListView.add(mInflater.inflate(R.layout.main_info_layout, null));
		}
		initMainModelLayoutPage();
		mMainModelViewPager = (ViewPager) findViewById(R.id.main_model_viewpager);
		mMainModelViewPager.setAdapter(new MainModelViewPagerAdapter());
	}

	/** 初始化快捷键功能按钮数据 **/
	private void initQuickModelLayout() {
		List<QuickModelInfo> quickModelInfos = MainInfo.getInstances().getQuickModelInfos();
		if (quickModelInfos == null || quickModelInfos.size() == 0) {
			return;
		}

		for (int i = 0; i < quickModelInfos.size(); i++) {
			QuickModelInfo quickModelInfo = quickModelInfos.get(i);
			TextView titleTextView = (TextView) findViewById(titleID[i]);
			TextView subTitleTextView = (TextView) findViewById(subtitleID[i]);
			ImageView imageView = (ImageView) findViewById(imageID[i]);
			RelativeLayout relativeLayout = (RelativeLayout) findViewById(llyID[i]);
			if (quickModelInfo.getModulename() != null) {
				titleTextView.setText(quickModelInfo.getModulename());
			}
			if (quickModelInfo.getModuledes() != null) {
				subTitleTextView.setText(quickModelInfo.getModuledes());
			}

			int iconId = 0;
			// moduleid is parsed as a decimal integer, and a non-numeric value throws
			// NumberFormatException here.
			int moduleId = Integer.valueOf(quickModelInfo.getModuleid());
			// 加载动态图片
			if (quickModelInfo.getImaglist() != null
					&& !quickModelInfo.getImaglist().equals("")) {
				imageLoader.displayImage(quickModelInfo.getImaglist(), imageView);
			} else {
				// 加载固定图片
				switch (moduleId) {
				case 1:
					iconId = R.drawable.main_hb;
					break;
				case 2:
					iconId = R.drawable.main_lt;
					break;
				case 3:
					iconId = R.drawable.main_wz;
					break;
				case 4:
					iconId = R.drawable.main_sp;
					break;
				case 5:
					iconId = R.drawable.main_jk;
					break;
				case 99:
					iconId = R.drawable.main_lt;
					// The module 99 address is taken only in the built-in icon branch, so a module
					// 99 that has a remote image leaves mXXGXMKString unchanged.
					mXXGXMKString = quickModelInfo.getUrl();
					break;
				default:
					break;
				}
				if (iconId != 0) {
					imageView.setBackgroundResource(iconId);
				}
			}
			relativeLayout.setTag(Integer.valueOf(moduleId));
			relativeLayout.setOnClickListener(rllClickListener);
		}
	}

	/** 初始化主功能模块按钮资源 **/
	private void initMainModelLayoutPage() {
		L.d(TAG, "initMainModelLayoutPage");
		int moduleId = 0;
		int iconId = 0;
		ImageButton imageButton;
		List<MainModleInfo> mainModleInfos = MainInfo.getInstances().getMainModleInfos();
		for (int i = 0; i < mListView.size(); i++) {
			View view = mListView.get(i);
			for (int j = 0; j < 8 && i * 8 + j < mainModleInfos.size(); j++) {
				MainModleInfo mainModleInfo = mainModleInfos.get(i * 8 + j);
				moduleId = Integer.valueOf(mainModleInfo.getModuleid());
				String imageList = mainModleInfo.getImaglist();
				imageButton = (ImageButton) view.findViewById(iconID[j]);

				boolean isUseLocalIcon = false;
				if (imageList == null || imageList.equals("")) {
					isUseLocalIcon = true;
				}
				switch (moduleId) {
				case 1:
					iconId = R.drawable.main_jxhd_button_selector;
					break;
				case 2:
					// Module 2's button is kept as huaBaoBtn. The isfirst flag, true by default
					// and set false by a tap on module 2, picks the new or no-new selector.
					huaBaoBtn = (ImageButton) view.findViewById(iconID[j]);
					boolean temp = sp.getBoolean("isfirst", true);
					if(temp){
						iconId = R.drawable.main_czrz_button_selector;
					}else{
						iconId = R.drawable.czhb_no_new_selector;
					}
					break;
				case 3:
					iconId = R.drawable.main_jzkt_button_selector;
					break;
				case 4:
					iconId = R.drawable.main_bjkj_button_selector;
					break;
				case 5:
					iconId = R.drawable.main_jkda_button_selector;
					break;
				case 6:
					iconId = R.drawable.main_zxzx_button_selector;
					break;
				case 7:
					iconId = R.drawable.main_yszx_button_selector;
					break;
				case 99:
					iconId = R.drawable.main_wdyey_selector;
					mXXGXMKString = mainModleInfo.getUrl();
					break;
				default:
					iconId = 0;
					break;
				}
				// The built-in icon is used only when the module has no imaglist and its id is
				// known. Any other combination goes to the image loader with the module's imaglist
				// value.
				if (isUseLocalIcon && iconId != 0) {
					imageButton.setBackgroundResource(iconId);
				} else {
					imageLoader.displayImage(imageList, imageButton,ImageLoaderOption.getOption());
				}
				// tag 保存模块id，供点击事件判断
				imageButton.setTag(Integer.valueOf(moduleId));
				imageButton.setOnClickListener(mainmodeListener);
			}
		}
	}

	/** 主功能模块ViewPager viewpager **/
	private class MainModelViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mListView == null ? 0 : mListView.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(mListView.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListView.get(position), 0);
			return mListView.get(position);
		}
	}

	/** 保存学生信息ViewPager **/
	private class MyPagerAdapter extends PagerAdapter {
		@SuppressLint("InflateParams")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.studentinfo, null).findViewById(R.id.layout);
			container.addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			stunameText = (TextView) layout.findViewById(R.id.main_stunameText);
			stunameText.setText(studentsList.get(position).getStuname());
			schNameText = (TextView) layout.findViewById(R.id.schNameText);
			schNameText.setText(schNameText.getText().toString().trim() + studentsList.get(position).getSchname());
			classNameText = (TextView) layout.findViewById(R.id.classNameText);
			classNameText.setText(classNameText.getText().toString().trim() + studentsList.get(position).getClassname());
			stuidText = (TextView) layout.findViewById(R.id.stuidText);
			stuidText.setText(stuidText.getText() + studentsList.get(position).getStudentid());
			final ImageView avatar = (ImageView) layout.findViewById(R.id.avatarView);
			// A known image address is shown directly; otherwise getUserImage fetches it and
			// stores it on the Student for later pages.
			if (studentsList.get(position).getImagePath() != null) {
				imageLoader.displayImage(studentsList.get(position).getImagePath(), avatar);
			} else {
				getUserImage(avatar, studentsList.get(position));
			}
			avatar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					avatarView = (ImageView) v;
					startActivityForResult(new Intent(MainActivity.this,MyActivity.class),REQUESTCODE);
				}
			});
			hsv = (HorizontalScrollView) layout.findViewById(R.id.hScrollView);
			// Posting the scroll defers it until after layout, when the scroll view knows its
			// content width and can jump to the right edge.
			hsv.post(new Runnable() {
				@Override
				public void run() {
					hsv.fullScroll(ScrollView.FOCUS_RIGHT);
				}
			});
			return layout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return studentsList.size();
		}
	}
	
	// Stores q_gradeid from the first retObj element, which quick module 2 passes on. Any parse
	// error leaves gradeId unchanged.
	public void getJTJYInfo() {
		new Api(this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				Log.i("jtjyinfo", response);
				try {
					JSONObject object = new JSONObject(response);
					JSONArray array = object.getJSONArray("retObj");
					gradeId = array.getJSONObject(0).getString("q_gradeid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String message) {
				
			}
		}).getJTJYInfo(
				myApp.getStudentid(), myApp.getSchId(),
				"famedu", ISCMCC(this, myApp.getMobtype()));
	}
	
	// Rebuilds articleList from retObj and opens the first article with request code 19. An empty
	// list only shows a toast, and any exception just closes the progress dialog.
	private void zjwzTitleId(String artid) {
		showProgressDialog();
		new Api(MainActivity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				articleList.clear();
				Log.i(TAG, response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")) {
						int retCode = jsonObject.getInt("retCode");
						if (retCode == 0) {
							JSONArray jsonArray = jsonObject.getJSONArray("retObj");
							for (int i = 0; i < jsonArray.length(); i++) {
								Article article = JSONUtils.fromJson(jsonArray.getString(i), Article.class);
								articleList.add(article);
							}
							if (articleList.isEmpty()) {
								Toast.makeText(MainActivity.this, "暂无文章", Toast.LENGTH_SHORT).show();
								return;
							}
							Intent intent = new Intent(MainActivity.this, ArticleDetail1Activity.class);
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("Article", (Serializable) articleList.get(0));// 压入数据
							intent.putExtras(mBundle);
							startActivityForResult(intent, 19);
						}
					}
				} catch (Exception e) {
					dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).zjwzTitleId(myApp.getUsername(), myApp.getUserpwd(), artid, ISCMCC(this, myApp.getMobtype()));
	}
	
	// Builds the gallery's address list from the banners in MainInfo and schedules auto-advance.
	// When shouldShow is 0, newUrl goes first and newBanner is inserted at index 0 of banners.
	private void bannerStart() {
		if (isExit) {
			return;
		}
		photoPathList = new ArrayList<String>();
		if(shouldShow == 0){
			photoPathList.add(newUrl);
			banners.add(0, newBanner);
		}
		for (int i = 0; i < MainInfo.getInstances().getBanners().size(); i++) {
			// While a campaign is shown, entry 0 of the MainInfo list is skipped because newUrl
			// already fills the first gallery slot.
			if(shouldShow==0 && i == 0){
				continue;
			}
			String photo = MainInfo.getInstances().getBanners().get(i).getBanner();
			photoPathList.add(photo);
		}
		
		init();
		timeTask = new ImageTimerTask();
		// The task first runs after 5000 ms and then every 5000 ms on the autoGallery thread.
		autoGallery.scheduleAtFixedRate(timeTask, 5000, 5000);
		
		// Every 1.5 s, if onResume has cleared timeFlag, the thread sets timeCondition under the
		// task's monitor and wakes any wait in ImageTimerTask, then sets timeFlag again. It loops
		// until onDestroy sets isExit.
		timeThread = new Thread() {
			@Override
			public void run() {
				while (!isExit) {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					//设置同步锁的辅助锁
						synchronized (timeTask) {
							if (timeFlag == false) {//控制时间同步
								timeTask.timeCondition = true;
								timeTask.notifyAll();
							}
						}
					timeFlag = true;
				}
			}
		};
		timeThread.start();
	}

	// Attaches an ImageAdapter over photoPathList and adds one dot per address, with the first dot
	// highlighted to match the starting item.
	private void init() {
		@SuppressWarnings("unused")
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bbb);
		images_ga = (GuideGallery) findViewById(R.id.image_wall_gallery);
		images_ga.setImageActivity(MainActivity.this);
		ImageAdapter imageAdapter = new ImageAdapter(photoPathList, MainActivity.this, isEmpty);
		
		images_ga.setAdapter(imageAdapter);
		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		for (int i = 0; i < photoPathList.size(); i++) {
			Log.i("picurl", photoPathList.get(i)+"..");
			ImageView pointView = new ImageView(this);
			if (i == 0) {
				pointView.setBackgroundResource(R.drawable.feature_point_cur);
			} else {
				pointView.setBackgroundResource(R.drawable.feature_point);
			}
			pointLinear.addView(pointView);
		}
		
		images_ga.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Log.i("arg22", arg2+"/"+MainInfo.getInstances().getBanners().size()+"/"+photoPathList.size());
				try {
					// Gallery positions are taken modulo the address count; with three addresses,
					// position 7 maps to 7 % 3 = 1. When a campaign is shown, slot 0 opens the
					// login page for the current student, picking the host by ISCMCC.
					if(shouldShow == 0 && arg2%photoPathList.size() == 0){
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, WebViewActivity.class);
						if(ISCMCC(MainActivity.this, myApp.getMobtype())){
							intent.putExtra("url", "http://h5.family.example/jxtfamwebhtm5/ashx/familymobile.ashx?method=familymob_login&studentid="+
									myApp.getUsername()+"&mobile="+myApp.getMobile()+"&areaid="+myApp.getAreaId()+
									"&token=TOKEN_PLACEHOLDER&userpwd="+myApp.getUserpwd()+"&schid="+myApp.getSchId()+"&stuname="+myApp.getStuName());
							intent.putExtra("type", hengfuType+"");
							startActivity(intent);
						}else{
							intent.putExtra("url", "http://h5.school.example/ashx/familymobile.ashx?method=familymob_login&studentid="+
									myApp.getUsername()+"&mobile="+myApp.getMobile()+"&areaid="+myApp.getAreaId()+
									"&token=TOKEN_PLACEHOLDER&userpwd="+myApp.getUserpwd()+"&schid="+myApp.getSchId()+"&stuname="+myApp.getStuName());
							intent.putExtra("type", hengfuType+"");
							startActivity(intent);
						}
					}else{
					// For other slots the same modulo index selects a banner from MainInfo. isdg
					// "1" opens its h5url with encoded credentials and the dg extras. Otherwise
					// flag "0" opens the h5url when present, or else the theme detail screen with
					// the banner's id, title and image.
					if("1".equals(MainInfo.getInstances().getBanners().get(arg2%photoPathList.size()).getIsdg())){
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, WebViewActivity.class);
						intent.putExtra("url", MainInfo.getInstances().getBanners().get(arg2%photoPathList.size()).getH5url()+
								"?jxtcode="+desEncode(myApp.getUsername())+"&pwd="+desEncode(myApp.getUserpwd())+"&areaid="+myApp.getAreaId());
						Log.i("url", MainInfo.getInstances().getBanners().get(arg2%photoPathList.size()).getH5url()+
								"?jxtcode="+desEncode(myApp.getUsername())+"&areaid="+myApp.getAreaId());
						intent.putExtra("isdg", "1");
						intent.putExtra("type", "0");
						intent.putExtra("dgtype", MainInfo.getInstances().getBanners().get(arg2%photoPathList.size()).getDgtype());
						startActivity(intent);
					}else if ("0".equals(MainInfo.getInstances().getBanners().get(arg2%photoPathList.size()).getFlag())) {//判断flag  0:表示内嵌H5，1:表示详情
						if (!"".equals(MainInfo.getInstances().getBanners().get(arg2%photoPathList.size()).getH5url())) {//判断h5url是否存在
							Intent intent = new Intent();
							intent.setClass(MainActivity.this, WebViewActivity.class);
							intent.putExtra("url", MainInfo.getInstances().getBanners().get(arg2%photoPathList.size()).getH5url()+
									"?jxtcode="+desEncode(myApp.getUsername())+"&pwd="+desEncode(myApp.getUserpwd())+"&areaid="+myApp.getAreaId());
							intent.putExtra("type", "0");
							startActivity(intent);
						}else{
							//直接跳到专题详情
							Intent intent = new Intent(MainActivity.this, ZTDT_XINActivity.class);
							intent.putExtra("jxtcode", myApp.getStudentid());
							intent.putExtra("areaid", myApp.getAreaId());
							intent.putExtra("themeid", MainInfo.getInstances().getBanners().get(arg2%photoPathList.size()).getId());
							intent.putExtra("classid", myApp.getClassId());
							intent.putExtra("classname", myApp.getClassName());
							intent.putExtra("themetitle", MainInfo.getInstances().getBanners().get(arg2%photoPathList.size()).getThemetitle());
							 intent.putExtra("banner", MainInfo.getInstances().getBanners().get(arg2%photoPathList.size()).getBanner());
							 startActivity(intent);
						}
						
				      }
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * change the point view
	 * 
	 * @param cur
	 *            current position
	 */
	public void changePointView(int cur) {
		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		View view = pointLinear.getChildAt(pointPosition);
		View curView = pointLinear.getChildAt(cur);
		if (view == null || curView == null) {
			return;
		}
		ImageView pointView = (ImageView) view;
		ImageView curPointView = (ImageView) curView;
		pointView.setBackgroundResource(R.drawable.feature_point);
		curPointView.setBackgroundResource(R.drawable.feature_point_cur);
		pointPosition = cur;
	}
	
	// A non-daemon timer that carries the repeating ImageTimerTask; onDestroy cancels it.
	Timer autoGallery = new Timer();

	// Waits on its own monitor while timeCondition is false, then asks for the item after the
	// gallery's current selection. The request goes through autoGalleryHandler because the task
	// runs on the timer thread.
	public class ImageTimerTask extends TimerTask {
		public volatile boolean timeCondition = true;

		@Override
		public void run() {
			synchronized (this) {
				while (!timeCondition) {
					try {
						Thread.sleep(100);
						wait();
					} catch (InterruptedException e) {
						// Thread.interrupted clears the interrupt status, and the loop checks
						// timeCondition again before the next wait.
						Thread.interrupted();
					}
				}
			}
			try {
				// For example, with item 4 selected the task posts pos = 5.
				galleryPosition = images_ga.getSelectedItemPosition() + 1;
				Message msg = new Message();
				Bundle date = new Bundle();
				date.putInt("pos", galleryPosition);
				msg.setData(date);
				msg.what = 1;
				autoGalleryHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Runs on the thread that created the activity and moves the gallery to the posted position
	// for what = 1; other codes are ignored.
	@SuppressLint("HandlerLeak")
	final Handler autoGalleryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				images_ga.setSelection(msg.getData().getInt("pos"));
				break;
			default:
				break;
			}

		}
	};
}
