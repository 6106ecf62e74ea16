/*
 * Drives the class-space screens end to end under Robolectric. Most tests answer the app's named
 * server calls with JSON bodies, start or open a screen and click through its views, then check
 * toasts, adapter counts and the recorded request text. Static helpers build those bodies, reach
 * into pull-to-refresh lists, popup windows and dialogs, and fake the scroll to a list's end that
 * makes it load its next page. feed() is the shared entry point for most tests and returns once
 * the feed holds the one POST. uploads() builds the upload service by hand and must run before any
 * screen that uploads or publishes.
 */
package com.alvalor.preschool.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.preschool.mobile.activity.BJDTDetailActivity;
import com.alvalor.preschool.mobile.activity.EditPhotoActivity;
import com.alvalor.preschool.mobile.activity.MyPhotoAlbumActivity;
import com.alvalor.preschool.mobile.activity.MyPhotoAlbumSecondActivity;
import com.alvalor.preschool.mobile.activity.MyPhotoInformation;
import com.alvalor.preschool.mobile.activity.NewDynamicActivity;
import com.alvalor.preschool.mobile.activity.NewHuiFuActivity;
import com.alvalor.preschool.mobile.activity.PeopleDTActivity;
import com.alvalor.preschool.mobile.activity.ScanNumberActivity;
import com.alvalor.preschool.mobile.activity.SendPhotoActivity;
import com.alvalor.preschool.mobile.activity.ShowPictureSecondActivity;
import com.alvalor.preschool.mobile.activity.TBTXDetailActivity;
import com.alvalor.preschool.mobile.activity.WoDeDongTaiActivity;
import com.alvalor.preschool.mobile.guide.ViewPagerActivity;
import com.alvalor.preschool.mobile.service.UploadFileService;
import com.alvalor.preschool.mobile.video.VideoPlayerActivity;
import com.alvalor.preschool.mobile.vo.BJKJInfo;
import com.alvalor.preschool.mobile.vo.BJKJInfoXIN;
import com.alvalor.preschool.mobile.vo.MyLinearLayout;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;
import com.learnncode.mediachooser.activity.HomeFragmentActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The class space: the feed, a post's detail, my posts, publishing, saving, albums, members' posts and the older screens. */
public class ClassSpaceTest extends StandInTest {
	/**
	 * One feed post in the single-quoted form that ok() turns into JSON. It has two small and two
	 * big images, a voice clip, a video, one existing liker and one reply (repuserid u2,
	 * reptorepmsgid r1); the reply requests asserted later expect exactly those ids.
	 */
	static final String POST = "{'msgid':'m1','jxtcode':'1001','username':'Mum','content':'Our day','addtime':'2026-12-01',"
			+ "'imagelist':[{'imgURL':'http://img.example/s1.jpg'},{'imgURL':'http://img.example/s2.jpg'}],"
			+ "'lshowimg':[{'imgURL':'http://img.example/b1.jpg'},{'imgURL':'http://img.example/b2.jpg'}],"
			+ "'speechsound':'http://img.example/v.amr','video':'http://img.example/v.mp4','videoimg':'http://img.example/v.jpg',"
			+ "'zannum':'1','myzannum':'0','rpnum':'1','repcount':'1','llnum':3,'zanlist':'Ann',"
			+ "'replist':[{'repuserid':'u2','repusername':'Ann','repto':'','reptorepmsgid':'r1','repcontent':'Nice'}]}";

	static String ok(String reObj) {
		// Wraps reObj in the success envelope with reCode 0 and turns every single quote into a
		// double quote, so bodies need no escaping. Because reObj is pasted in raw, it can also
		// append envelope fields after its array, as "[],'reCount':'1'" does. A value containing
		// an apostrophe would be turned into a quote as well.
		return ("{'reCode':0,'reObj':" + reObj + "}").replace('\'', '"');
	}

	static ListView list(Activity a, int id) {
		// The id names the pull-to-refresh wrapper; the adapter and the rows belong to the inner
		// ListView it returns.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Row i (0 = first post) of a pull-to-refresh list, built by its adapter. */
	static View row(ListView l, int i) {
		// Adapter position 0 is not a post, so post i sits at i + 1; that is why a one-post feed
		// counts 2. With a null convertView each call builds a fresh view bound to the post's
		// current data.
		return l.getAdapter().getView(i + 1, null, l);
	}

	protected <T extends Activity> T feed() throws Exception {
		// Answered before the app starts, so the feed's first load already finds the post.
		answer("C_T_GET_THEMEDYN_BYClassId_Stu", ok("[" + POST + "]"));
		Activity main = startApp();
		main.findViewById(R.id.bjkjButton).performClick();
		T feed = next(main);
		// 2 means the leading non-post row plus the single POST.
		waitFor(() -> list(feed, R.id.body_list).getAdapter().getCount() == 2);
		return feed;
	}

	/** The last recorded request of the named call. */
	String last(String name) {
		String found = null;
		// Keeps overwriting the match, so the result is the latest request and stays null when
		// there is none. The "=" before the name and the space after it stop A_PT_DELETE_THEME_DYN
		// from also matching A_PT_DELETE_THEME_DYN_Rep.
		for (String r : server.requests()) {
			found = r.contains("=" + name + " ") ? r : found;
		}
		return found;
	}

	void toast(String text) throws Exception {
		// Only the latest toast is compared, so a toast that is quickly followed by another one is
		// never matched.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theClassFeedShowsPostsAndTheirActions() throws Exception {
		BJKJ1Activity_Z feed = feed();
		ListView l = list(feed, R.id.body_list);
		answer("A_PT_ZanOrShare_Click", ok("[]"));
		View r = row(l, 0);
		// The click appends the signed-in child's name to the existing liker list, separated by a
		// comma, as the next assertion expects.
		r.findViewById(R.id.zan_layout).performClick();
		toast("点赞成功");
		assertEquals("Ann,Test Child", ((TextView) r.findViewById(R.id.like_view)).getText().toString());
		answer("A_PT_ZanOrShare_Cancel", ok("[]"));
		// A fresh row is bound to the now-liked post; its second zan_layout click is answered by
		// the cancel call, and the liker list drops back to one name.
		r = row(l, 0);
		r.findViewById(R.id.zan_layout).performClick();
		toast("已取消赞");
		assertEquals("Ann", ((TextView) r.findViewById(R.id.like_view)).getText().toString());

		answer("C_PT_QZT_THEME_Dt_REP", ok("[]"));
		((ViewGroup) row(l, 0).findViewById(R.id.comment_layout)).getChildAt(0).performClick();
		((EditText) feed.findViewById(R.id.pinlun_edit)).setText("Thanks");
		feed.findViewById(R.id.submit_button).performClick();
		toast("评论成功");
		// Tapping the only reply in comment_layout made that reply the target, so the request
		// carries POST's reply ids u2 and r1.
		assertTrue(request("C_PT_QZT_THEME_Dt_REP").contains("content=Thanks | areaid=1 | reptouserid=u2 | reptorepmsgid=r1"));

		((ViewGroup) row(l, 0).findViewById(R.id.scroll_layout)).getChildAt(1).findViewById(R.id.picture).performClick();
		// The second child of scroll_layout is the second image; tapping it opens the picture
		// viewer.
		assertTrue(next(feed) instanceof ShowPictureSecondActivity);
		row(l, 0).findViewById(R.id.videoimage_layout).performClick();
		VideoPlayerActivity video = next(feed);
		assertEquals("http://img.example/v.mp4", video.getIntent().getDataString());
		// The shadow media player needs info registered for a data source before it can play it;
		// this gives the voice clip a 2000 ms duration.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://img.example/v.amr"), new ShadowMediaPlayer.MediaInfo(2000, 0));
		ImageView sound = row(l, 0).findViewById(R.id.body_sound_image);
		((View) sound.getParent()).performClick();
		// Playing swaps the speaker icon's background to the sound1 frame, which shows that
		// playback started.
		waitFor(() -> shadowOf(sound.getBackground()).getCreatedFromResId() == R.drawable.sound1);
		answer("C_T_Get_LiulanList", ok("[{'userimg':'http://img.example/u.jpg'}]"));
		row(l, 0).findViewById(R.id.liulanTextview).performClick();
		ScanNumberActivity scan = next(feed);
		waitFor(() -> ((ListView) scan.findViewById(R.id.scanlistview)).getAdapter().getCount() == 1);

		row(l, 0).findViewById(R.id.fenxiang_layout).performClick();
		// Cleared after opening the share popup, so the count below covers only the three share
		// targets.
		ShadowToast.reset();
		feed.view_popView.findViewById(R.id.lly_fenxiang_wenxin).performClick();
		feed.view_popView.findViewById(R.id.lly_fenxiang_qq_kongjian).performClick();
		feed.view_popView.findViewById(R.id.lly_fenxiang_weibo).performClick();
		// Each of the three targets shows a toast; the last one must be the share_failed text.
		waitFor(() -> ShadowToast.shownToastCount() == 3);
		assertEquals(feed.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());

		answer("A_PT_DELETE_THEME_DYN", ok("[]"));
		row(l, 0).findViewById(R.id.del_layoutn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("删除成功");
		// After the confirmed delete only the non-post row at position 0 remains.
		assertEquals(1, l.getAdapter().getCount());
	}

	@Test
	public void aPostsDetailTakesRepliesAndLikesAndTheFeedShowsTheLike() throws Exception {
		BJKJ1Activity_Z feed = feed();
		// Answers the detail's reply list with one reply r1 from u2, which holds a nested reply
		// from u3.
		answer("C_T_GET_THEMEDYN_REPLIST", ok("[{'msgid':'r1','sendid':'u2','username':'Ann','content':'Nice','addtime':'2026-12-02',"
				+ "'replist':[{'repuserid':'u3','repusername':'Bob','repto':'Ann','reptorepmsgid':'r1','repcontent':'Yes'}]}]"));
		answer("C_PT_QZT_THEME_Dt_REP", ok("[]"));
		ListView l = list(feed, R.id.body_list);
		// Position 1 is the first post, because position 0 is not a post row.
		l.performItemClick(null, 1, 1);
		BJKJDetailNewActivity detail = next(feed);
		ListView d = list(detail, R.id.body_list);
		// 3 rows: a leading row, the post head at 1 and the reply r1 at 2.
		waitFor(() -> d.getAdapter().getCount() == 3);
		View head = d.getAdapter().getView(1, null, d);
		EditText edit = detail.findViewById(R.id.replay_edit);
		// Targets the post itself, so the reply request below has empty reptouserid and
		// reptorepmsgid.
		head.findViewById(R.id.top_replay_layout).performClick();
		detail.findViewById(R.id.send_txt).performClick();
		// Sending with an empty box shows a warning instead of sending a request.
		toast("回复不能为空");
		edit.setText("Hello");
		detail.findViewById(R.id.send_txt).performClick();
		waitFor(() -> last("C_PT_QZT_THEME_Dt_REP") != null);
		assertTrue(last("C_PT_QZT_THEME_Dt_REP").contains("content=Hello | areaid=1 | reptouserid= | reptorepmsgid= "));
		View reply = d.getAdapter().getView(2, null, d);
		// Targets reply r1, so the next request names its author u2.
		reply.findViewById(R.id.replay_relative).performClick();
		edit.setText("To Ann");
		detail.findViewById(R.id.send_txt).performClick();
		// Polls on the content because last() returns the earlier request until the new one
		// arrives.
		waitFor(() -> last("C_PT_QZT_THEME_Dt_REP").contains("content=To Ann | areaid=1 | reptouserid=u2 | reptorepmsgid=r1 "));
		((ViewGroup) reply.findViewById(R.id.bottom_layout)).getChildAt(0).findViewById(R.id.text_alone).performClick();
		edit.setText("To Bob");
		detail.findViewById(R.id.send_txt).performClick();
		// The nested reply's author u3 becomes reptouserid, while reptorepmsgid stays r1 from the
		// outer reply.
		waitFor(() -> last("C_PT_QZT_THEME_Dt_REP").contains("content=To Bob | areaid=1 | reptouserid=u3 | reptorepmsgid=r1 "));

		answer("A_PT_ZanOrShare_Click", ok("[]"));
		head.findViewById(R.id.zan_layout).performClick();
		toast("点赞成功");
		// Hands the detail's result back to the feed, as returning to it would, and the feed then
		// shows the like on its row.
		shadowOf(feed).receiveResult(shadowOf(feed).getNextStartedActivityForResult().intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals("Ann,Test Child", ((TextView) row(l, 0).findViewById(R.id.like_view)).getText().toString());
	}

	@Test
	public void myPostsAreListedLikedOpenedAndDeleted() throws Exception {
		BJKJ1Activity_Z feed = feed();
		// reCount is appended after the array as an extra envelope field.
		answer("C_T_GET_QZT_PersonalCenter_BYJxtcode_Stu", ok("[" + POST + "],'reCount':'1'"));
		feed.findViewById(R.id.bjkj_bottom_woDeDongTai).performClick();
		WoDeDongTaiActivity mine = next(feed);
		ListView l = list(mine, R.id.pcPRListView);
		waitFor(() -> l.getAdapter().getCount() == 2);
		// Checks that the personal-center call is sent with POST.
		assertTrue(request("C_T_GET_QZT_PersonalCenter_BYJxtcode_Stu").startsWith("POST http://web.eduhost.example/"));
		answer("A_PT_ZanOrShare_Click", ok("[]"));
		answer("A_PT_ZanOrShare_Cancel", ok("[]"));
		row(l, 0).findViewById(R.id.zan_layout).performClick();
		toast("点赞成功");
		row(l, 0).findViewById(R.id.zan_layout).performClick();
		toast("已取消赞");
		l.performItemClick(null, 1, 1);
		// The opened post travels as the serializable bjkjinfo extra, here carrying msgid m1.
		assertEquals("m1", ((BJKJInfo) shadowOf(mine).getNextStartedActivity().getSerializableExtra("bjkjinfo")).getMsgid());
		answer("A_PT_DELETE_THEME_DYN", ok("[]"));
		row(l, 0).findViewById(R.id.del_layoutn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("删除成功");
		// The deleted post leaves only the non-post row.
		assertEquals(1, l.getAdapter().getCount());
	}

	/** The view with the id in a window the activity has open (a popup menu). */
	static View popup(Activity a, int id) {
		// Views in popup windows are added to the window manager as separate roots, so each root
		// is searched; the first one that holds the id wins, and null means no open window holds
		// it.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (v.findViewById(id) != null) {
				return v.findViewById(id);
			}
		}
		return null;
	}

	/** Robolectric runs no services: the upload service is made here, started once, and bound by whoever binds it. */
	static UploadFileService uploads() {
		Application app = RuntimeEnvironment.getApplication();
		// Start id 1; a later onStartCommand with another start id adds a second start to the same
		// service.
		UploadFileService service = Robolectric.buildService(UploadFileService.class).create().startCommand(0, 1).get();
		// Binding to this component then yields this instance's binder, so activities and the test
		// work on the same service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadFileService.class), service.onBind(null));
		return service;
	}

	static void pick(Activity a, int item) {
		// Clicks an item of the latest alert dialog by its index. In the tests 0 leads to the
		// camera path, 1 to the photo chooser and 2 to the video chooser.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void aPostWithScenePhotosIsUploadedThenPublishedAndTheFeedReloads() throws Exception {
		BJKJ1Activity_Z feed = feed();
		uploads();
		// dian_layout opens the popup menu that popup() searches.
		feed.findViewById(R.id.dian_layout).performClick();
		popup(feed, R.id.tvReleaseDynamics).performClick();
		NewDynamicActivity post = next(feed);
		post.findViewById(R.id.leftAddImageButton).performClick();
		pick(post, 0);
		ViewPagerActivity intro = next(post);
		// Leaving the intro pager opens the photo editor on the camera path.
		intro.showBtn(null);
		EditPhotoActivity camera = next(intro);
		answer("C_PT_QZT_Photo_Scene_upload", ok("[],'imagelist':'http://img.example/s9.jpg','lshowimg':'http://img.example/b9.jpg'"));
		Intent shot = shadowOf(camera).getNextStartedActivityForResult().intent;
		// Writes a real image to the path the capture intent asked for, so the photo exists when
		// the OK result arrives.
		Files.copy(Paths.get("src/main/res/drawable/bbb.png"), Paths.get(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, new Intent());
		// Runs work the result handler posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		ListView places = camera.findViewById(R.id.body_list2);
		// Scene row 0, which the request below records as ZJBX.
		places.getAdapter().getView(0, null, places).performClick();
		camera.findViewById(R.id.upload_iv).performClick();
		waitFor(() -> request("C_PT_QZT_Photo_Scene_upload") != null);
		// Cancels whatever the editor started for a result after the upload; the editor then
		// starts its next screen with the photo list.
		shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(1, ((ArrayList<?>) shadowOf(camera).getNextStartedActivity().getSerializableExtra("editPhotoList")).size());
		// Confirms the scene code sent for row 0.
		assertTrue(request("C_PT_QZT_Photo_Scene_upload").contains("Scenetype=ZJBX"));

		File photo = File.createTempFile("photo", ".jpg");
		// A three-byte temp file is enough for the chooser result to point at an existing file.
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		post.findViewById(R.id.leftAddImageButton).performClick();
		pick(post, 1);
		Intent chooser = shadowOf(post).getNextStartedActivityForResult().intent;
		assertEquals(PhotoFolderAndChooserActivity.class.getName(), chooser.getComponent().getClassName());
		ArrayList<String> chosen = new ArrayList<String>(Arrays.asList(photo.getPath()));
		// The chooser reports its picks in the addList string-list extra.
		shadowOf(post).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra("addList", chosen));
		EditPhotoActivity edit = next(post);
		ListView scenes = edit.findViewById(R.id.body_list2);
		edit.findViewById(R.id.upload_iv).performClick();
		// Uploading before choosing a scene is refused with a warning.
		toast("请选择场景");
		scenes.getAdapter().getView(1, null, scenes).performClick();
		edit.findViewById(R.id.upload_iv).performClick();
		// With a scene chosen, the editor finishes and leaves a result for the post screen.
		assertTrue(edit.isFinishing());
		// Hands that result back to the post screen, whose grid then shows the photo.
		shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals(1, ((GridView) post.findViewById(R.id.gridview)).getAdapter().getCount());

		answer("C_PT_QZT_ThemDt_bjdt_Stu_FB", ok("[]"));
		((EditText) post.findViewById(R.id.contentEdit)).setText("A trip");
		post.findViewById(R.id.sendMessageButton).performClick();
		// Publishing makes the feed reload, which is a second feed request.
		waitFor(() -> server.requests().stream().filter(r -> r.contains("C_T_GET_THEMEDYN_BYClassId_Stu")).count() == 2);
		// Scene row 1 sends KLCY.
		assertTrue(last("C_PT_QZT_Photo_Scene_upload").contains("Scenetype=KLCY"));
		// imglist takes the small-image URL from the upload answer's imagelist field.
		assertTrue(request("C_PT_QZT_ThemDt_bjdt_Stu_FB").contains("content=A trip | imglist=http://img.example/s9.jpg"));
	}

	@Test
	public void aPhotoStillUploadingWhenTheNextPostOpensStaysWithItsOwnPost() throws Exception {
		startApp();
		UploadFileService service = uploads();
		answer("C_PT_QZT_Photo_Scene_upload", ok("[],'imagelist':'http://img.example/s9.jpg','lshowimg':'http://img.example/b9.jpg'"));
		answer("C_PT_QZT_ThemDt_bjdt_Stu_FB", ok("[]"));
		File photo = File.createTempFile("photo", ".jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		// Queues an upload through the service directly, without any screen.
		service.uploadSinglePhoto(photo.getPath(), photo.getPath(), "1001", "10", "100", "Sunflower", "KLCY", "1", "100", "1");
		// A second start of the same service, as opening the next post would cause.
		service.onStartCommand(null, 0, 2);
		service.bjkjPost1("1001", "10", "No photos", "1", "", "", "100", "Sunflower", "bjkj", "");
		waitFor(() -> request("C_PT_QZT_ThemDt_bjdt_Stu_FB") != null);
		// The photo queued for the earlier post must not be attached: imglist stays empty. The
		// request text is the failure message.
		assertTrue(request("C_PT_QZT_ThemDt_bjdt_Stu_FB"), request("C_PT_QZT_ThemDt_bjdt_Stu_FB").contains("content=No photos | imglist= |"));
	}

	@Test
	public void aPublishThatFailsStillStopsTheUploadService() throws Exception {
		startApp();
		UploadFileService service = uploads();
		// No answer is registered for the publish call here, so the publish fails; the service
		// must still stop itself.
		service.bjkjPost1("1001", "10", "No photos", "1", "", "", "100", "Sunflower", "bjkj", "");
		waitFor(() -> shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void aPostWithAVoiceClipAndAVideoIsPublishedFromMyPostsWhichReload() throws Exception {
		BJKJ1Activity_Z feed = feed();
		uploads();
		// An empty list with reCount 0, so this screen starts without posts.
		answer("C_T_GET_QZT_PersonalCenter_BYJxtcode_Stu", ok("[],'reCount':'0'"));
		feed.findViewById(R.id.bjkj_bottom_woDeDongTai).performClick();
		WoDeDongTaiActivity mine = next(feed);
		mine.findViewById(R.id.send_str).performClick();
		NewDynamicActivity post = next(mine);
		post.findViewById(R.id.sendMessageButton).performClick();
		// Sending with no text, photo, clip or video is refused.
		toast("请添加您的内容");

		View talk = post.findViewById(R.id.recording_button);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Press and release 2000 ms apart (event times), long enough for a clip to be kept and its
		// play_layout shown.
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 5, 5, 0));
		MyLinearLayout clip = post.findViewById(R.id.play_layout);
		assertEquals(View.VISIBLE, clip.getVisibility());
		// Gives the clip's file one byte so the publish has a file to attach.
		Files.write(new File(clip.getContent()).toPath(), new byte[] { 1 });
		File video = File.createTempFile("video", ".mp4");
		post.findViewById(R.id.leftAddImageButton).performClick();
		pick(post, 2);
		assertEquals(HomeFragmentActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
		// The video chooser replies by broadcast with the paths in the list extra; idling the
		// looper delivers it.
		post.sendBroadcast(new Intent("lNc_videoSelectedAction").putStringArrayListExtra("list", new ArrayList<String>(Arrays.asList(video.getPath()))));
		shadowOf(Looper.getMainLooper()).idle();

		answer("C_PT_QZT_ThemDt_bjdt_Stu_FB", ok("[]"));
		post.findViewById(R.id.sendMessageButton).performClick();
		// Publishing from my posts reloads that list, which is a second personal-center request.
		waitFor(() -> server.requests().stream().filter(r -> r.contains("C_T_GET_QZT_PersonalCenter_BYJxtcode_Stu")).count() == 2);
		// Attached files appear in the recorded request as the field name, "=@" and the file name.
		assertTrue(request("C_PT_QZT_ThemDt_bjdt_Stu_FB").contains("soundfile=@"));
		assertTrue(request("C_PT_QZT_ThemDt_bjdt_Stu_FB").contains("videofile=@" + video.getName()));
	}

	/** A group member's posts, reached through the parents' group and the member's card. */
	PeopleDTActivity memberPosts() throws Exception {
		// This call uses a retCode/retObj envelope instead of reCode/reObj, so ok() does not fit
		// and the body is built inline.
		answer("chatinfonew", "{'retCode':0,'retObj':[{'q_studentid':'2002','q_stuname':'Ben','q_schid':'10','areaid':'1','mobile':'13900000000','q_classname':'Sunflower Class'}]}".replace('\'', '"'));
		// The member's copy of POST has a different jxtcode and a themeid t1, which the older
		// detail screen asks for.
		answer("A_T_GET_QZT_PersonalCenter_BYJxtcode", ok("[" + POST.replace("'jxtcode':'1001'", "'jxtcode':'2002','themeid':'t1'") + "]"));
		Activity main = startApp();
		main.findViewById(R.id.zxzxButton).performClick();
		Activity group = next(main);
		group.findViewById(R.id.siliao_layout).performClick();
		Activity members = next(group);
		ListView l = members.findViewById(R.id.body_list);
		waitFor(() -> l.getAdapter().getCount() == 1);
		// The members list has no leading row, so position 0 is the only member.
		l.performItemClick(null, 0, 0);
		Activity card = next(members);
		card.findViewById(R.id.people_dt_layout).performClick();
		PeopleDTActivity posts = next(card);
		// 2 means the leading row plus the member's one post.
		waitFor(() -> list(posts, R.id.body_list).getAdapter().getCount() == 2);
		return posts;
	}

	@Test
	public void aPostIsSavedToMyWorksAndToTheGrowthLogWithATitleOfAtMostFiftyCharacters() throws Exception {
		PeopleDTActivity posts = memberPosts();
		// The member-post call is scoped by school id 10 and recvid 100.
		assertTrue(request("A_T_GET_QZT_PersonalCenter_BYJxtcode").contains("schid=10 | recvid=100"));
		answer("B_PT_QZT_Bjdt_SHARE_ToBabyShow", ok("[]"));
		row(list(posts, R.id.body_list), 0).findViewById(R.id.fenxiang_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bbzpx_button).performClick();
		AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
		EditText title = save.findViewById(R.id.share_name);
		title.setText("12345678901234567890123456789012345678901234567890");
		title.setSelection(50);
		title.getText().append("Z");
		// The title field holds at most 50 characters, so the appended Z is dropped.
		assertEquals(50, title.getText().length());
		save.findViewById(R.id.sure_str).performClick();
		toast("收藏至我的作品集成功");
		// Only the first 49 digits are checked, which a 50-character title also contains.
		assertTrue(request("B_PT_QZT_Bjdt_SHARE_ToBabyShow").contains("title=1234567890123456789012345678901234567890123456789"));

		row(list(posts, R.id.body_list), 0).findViewById(R.id.fenxiang_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.czrz_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure_str).performClick();
		// The growth-log call has no answer yet, so this save fails with the retry toast; it
		// succeeds once answered below.
		toast("收藏失败，请重试");
		answer("B_PT_QZT_Bjdt_SHARE_ToGrowth_log", ok("[]"));
		row(list(posts, R.id.body_list), 0).findViewById(R.id.fenxiang_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.czrz_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure_str).performClick();
		toast("收藏至成长日志成功");
	}

	@Test
	public void aMembersPostIsLikedAndItsOlderDetailTakesAndDeletesComments() throws Exception {
		PeopleDTActivity posts = memberPosts();
		ListView l = list(posts, R.id.body_list);
		answer("A_PT_ZanOrShare_Click", ok("[]"));
		row(l, 0).findViewById(R.id.zan_layout).performClick();
		toast("点赞成功");
		answer("A_T_GET_THEMEDYN_BYTHEMEID", ok("[{'fmsgid':'c1','fcontent':'Hi','fusername':'Ann','dtmsgid':'m1','faddtime':'2026-12-03'}]"));
		l.performItemClick(null, 1, 1);
		BJKJDetail1Activity detail = next(posts);
		ListView comments = detail.findViewById(R.id.body_list);
		// 2 rows: the post head and comment c1.
		waitFor(() -> comments.getAdapter().getCount() == 2);
		// The detail asks by the themeid t1 carried on the member's post.
		assertTrue(request("A_T_GET_THEMEDYN_BYTHEMEID").contains("themeid=t1"));

		// send_str opens the comment box; submitting it empty shows a warning.
		detail.findViewById(R.id.send_str).performClick();
		detail.findViewById(R.id.submit_button).performClick();
		toast("请先输入内容");
		answer("A_PT_QZT_THEME_Dt_REP", ok("[]"));
		((EditText) detail.findViewById(R.id.pinlun_edit)).setText("Lovely");
		detail.findViewById(R.id.submit_button).performClick();
		toast("评论成功");
		assertTrue(request("A_PT_QZT_THEME_Dt_REP").contains("Lovely"));

		answer("A_PT_DELETE_THEME_DYN_Rep", ok("[]"));
		// Position 1 is comment c1, and the delete request names it.
		comments.getAdapter().getView(1, null, comments).findViewById(R.id.del_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("评论删除成功");
		assertTrue(request("A_PT_DELETE_THEME_DYN_Rep").contains("c1"));

		answer("A_PT_ZanOrShare_Cancel", ok("[]"));
		// The post was liked on the list before it was opened, so the head's like button now sends
		// the cancel call.
		comments.getAdapter().getView(0, null, comments).findViewById(R.id.zan_layout).performClick();
		toast("已取消赞");
	}

	static String photos(int from, int to) {
		StringBuilder rows = new StringBuilder();
		for (int i = from; i < to; i++) {
			// Rows p{from} to p{to - 1}, each with one small and one big image and a comma before
			// every row but the first; photos(0, 40) gives 40 rows.
			rows.append(i == from ? "" : ",").append("{'id':'p" + i + "','imagelist':[{'imgURL':'http://img.example/s" + i + ".jpg'}],'lshowimg':[{'imgURL':'http://img.example/b" + i + ".jpg'}]}");
		}
		return ok("[" + rows + "]");
	}

	/** Tells the list its last row has come into view, as a scroll to its end does. */
	static void scrollToEnd(AbsListView l) {
		// Robolectric does no real scrolling, so the last row is selected and the list is laid out
		// by idling the looper.
		l.setSelection(l.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Calls the list's private scroll listener with the idle state, the moment the screens
		// check whether the end is reached.
		AbsListView.OnScrollListener s = ReflectionHelpers.getField(l, "mOnScrollListener");
		s.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void classAlbumsShowScenesPagedPhotosThatAreViewedSavedDeletedAndMoved() throws Exception {
		BJKJ1Activity_Z feed = feed();
		// Two scenes: KLCY with 41 photos and ZJBX, which is empty and becomes the move target
		// later.
		answer("C_T_GET_Photo_Scene_LIST", ok("[{'utype':'student','scenename':'Outings','scenetype':'KLCY','num':'41','imglist':'http://img.example/s0.jpg','lsimg':''},"
				+ "{'utype':'student','scenename':'At home','scenetype':'ZJBX','num':'0','imglist':'','lsimg':''}]"));
		answer("C_T_GET_Photo_Detail_byStuid", photos(0, 40));
		// This answer is keyed for the CurrentPage=2 request; the grid expects it to add one photo
		// after the first 40.
		answer("C_T_GET_Photo_Detail_byStuid@CurrentPage=2", photos(40, 41));
		feed.findViewById(R.id.dian_layout).performClick();
		popup(feed, R.id.tvMyPhoto).performClick();
		MyPhotoAlbumActivity albums = next(feed);
		ListView scenes = albums.findViewById(R.id.lvPhoto1);
		waitFor(() -> scenes.getAdapter().getCount() == 2);
		scenes.performItemClick(null, 0, 0);
		MyPhotoInformation scene = next(albums);
		GridView grid = ((PullToRefreshGridView) scene.findViewById(R.id.body_list)).getRefreshableView();
		waitFor(() -> grid.getAdapter().getCount() == 40);
		assertTrue(request("C_T_GET_Photo_Detail_byStuid").contains("scenetype=KLCY"));
		scrollToEnd(grid);
		waitFor(() -> grid.getAdapter().getCount() == 41);

		Files.createDirectories(data.resolve("files/img.example"));
		// Puts an image where the viewer looks for the big image of photo 3, under files/ in a
		// folder named after the image host, so saving has a file to copy.
		Files.copy(Paths.get("src/main/res/drawable/bbb.png"), data.resolve("files/img.example/b3.jpg"));
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		ShowPictureSecondActivity full = next(scene);
		// Photo index 3 is shown 1-based out of the 41 loaded: "4/41".
		assertEquals("4/41", ((TextView) full.findViewById(R.id.title)).getText().toString());
		full.findViewById(R.id.saveButton).performClick();
		toast("图片保存成功");

		answer("C_T_Get_DeletePhoto", ok("[]"));
		// tvManage switches the grid to selection mode, so the item click that follows selects
		// photo p0 instead of opening it.
		scene.findViewById(R.id.tvManage).performClick();
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		scene.findViewById(R.id.delete_ll).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure).performClick();
		toast("删除成功!");
		assertTrue(request("C_T_Get_DeletePhoto").contains("ID=p0 | Areaid=1 "));

		answer("C_T_Get_MovePhoto", ok("[]"));
		scene.findViewById(R.id.tvManage).performClick();
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		scene.findViewById(R.id.move_ll).performClick();
		AlertDialog move = ShadowAlertDialog.getLatestAlertDialog();
		move.findViewById(R.id.sure).performClick();
		// Confirming a move with no target scene selected is refused.
		toast("请选择场景！");
		GridView targets = move.findViewById(R.id.select_scene_gv);
		// Target 1 is the ZJBX scene named in the request below.
		targets.performItemClick(targets.getAdapter().getView(1, null, targets), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		move.findViewById(R.id.sure).performClick();
		toast("移动成功");
		assertTrue(request("C_T_Get_MovePhoto").contains("ID=p1 | movetotype=ZJBX | movetojxtcode= | schid=10 | recvid=100 | recvname=Sunflower Class | Areaid=1 "));
	}

	/** Opens a screen that nothing in the app opens, with the extras its code reads. */
	static <T extends Activity> T open(Class<T> type, Intent extras) {
		// setClass points the given intent at the screen, and setup() takes it through its
		// lifecycle up to resumed.
		return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	@Test
	public void olderFeedAndDetailScreensLoadTheirPostsAndComments() throws Exception {
		startApp();
		answer("B_T_GET_THEMEDYN_BYClassId_Stu", ok("[" + POST + "]"));
		BJKJ1Activity feed = open(BJKJ1Activity.class, new Intent());
		waitFor(() -> list(feed, R.id.body_list).getAdapter().getCount() == 2);

		// The post extra is built by hand because nothing here opens this screen with one.
		BJKJInfoXIN post = new BJKJInfoXIN();
		post.setMsgid("m1");
		post.setThemeid("t1");
		post.setZannum("1");
		post.setRpnum("0");
		post.setMyzannum("0");
		answer("A_T_GET_THEMEDYN_BYTHEMEID", ok("[{'fmsgid':'c1','fcontent':'Hi','fusername':'Ann','dtmsgid':'m1'}]"));
		BJKJDetail1Activity_other topic = open(BJKJDetail1Activity_other.class, new Intent().putExtra("bjkjinfo", post));
		ListView comments = topic.findViewById(R.id.body_list);
		// 2 rows: the post head and comment c1.
		waitFor(() -> comments.getAdapter().getCount() == 2);
		answer("A_PT_QZT_THEME_Dt_REP", ok("[]"));
		topic.findViewById(R.id.send_str).performClick();
		((EditText) topic.findViewById(R.id.pinlun_edit)).setText("Hello");
		topic.findViewById(R.id.submit_button).performClick();
		toast("评论成功");
	}

	@Test
	public void aClassmatesProfileOpensAPostWhoseReplyBoxReplies() throws Exception {
		startApp();
		answer("T_SC_USER_INFO", ok("[{'username':'Ben','classname':'Sunflower Class'}]"));
		answer("T_THEME_DYN_BYGUID", ok("[{'msgid':'m2','username':'Ben','content':'Hi','addtime':'2026-12-04',"
				+ "'imagelist':[{'imgURL':'http://img.example/s1.jpg'}],'lshowimg':[{'imgURL':'http://img.example/b1.jpg'}]}]"));
		TBTXDetailActivity profile = open(TBTXDetailActivity.class, new Intent().putExtra("studentid", "2002").putExtra("studentImage", ""));
		ListView posts = profile.findViewById(R.id.content);
		// This profile list has no leading row, so the one post sits at position 0.
		waitFor(() -> posts.getAdapter().getCount() == 1);
		waitFor(() -> "Ben".equals(((TextView) profile.findViewById(R.id.teanameText)).getText().toString()));
		answer("T_GET_THEMEDYN_BYTHEMEID", ok("[{'fusername':'Ann','fcontent':'Nice','faddtime':'2026-12-05'}]"));
		posts.performItemClick(null, 0, 0);
		BJDTDetailActivity detail = next(profile);
		ListView replies = detail.findViewById(R.id.reply_list);
		waitFor(() -> replies.getAdapter().getCount() == 1);
		detail.findViewById(R.id.huifu_button).performClick();
		NewHuiFuActivity reply = next(detail);
		reply.findViewById(R.id.sendMessageButton).performClick();
		toast("内容不能为空");
		answer("PT_QZT_THEME_DYN_REP", ok("[]"));
		((EditText) reply.findViewById(R.id.contentEdit)).setText("Thanks");
		reply.findViewById(R.id.sendMessageButton).performClick();
		// A sent reply finishes the reply screen.
		waitFor(() -> reply.isFinishing());
		assertTrue(request("PT_QZT_THEME_DYN_REP").contains("Thanks"));
	}

	@Test
	public void aPhotoIsSentToTheClassAlbumAndAScenesPhotosAreListedByChild() throws Exception {
		startApp();
		// An empty temp file is enough for the image path the screen reads.
		File photo = File.createTempFile("photo", ".jpg");
		answer("PT_CLASS_ALBUM", ok("[]"));
		SendPhotoActivity send = open(SendPhotoActivity.class, new Intent().putExtra("imagePath", photo.getPath()));
		((EditText) send.findViewById(R.id.contentEdit)).setText("Our garden");
		send.findViewById(R.id.sendMessageButton).performClick();
		toast("提交成功");
		assertTrue(request("PT_CLASS_ALBUM").contains("Our garden"));

		answer("C_T_GET_Photo_Scene_LIST_BySceneType", ok("[{'rownumber':'1','sencetype':'KLCY','recvid':'100','studentid':'1001','stuname':'Test Child','num':'3','imagelist':[{'imgURL':'http://img.example/s1.jpg'}]}]"));
		MyPhotoAlbumSecondActivity byChild = open(MyPhotoAlbumSecondActivity.class, new Intent().putExtra("scenetype", "KLCY")
				.putExtra("scenename", "Outings").putExtra("flag", "1").putExtra("permission", 1));
		ListView children = list(byChild, R.id.body_list);
		// 2 rows: the leading row plus the one child.
		waitFor(() -> children.getAdapter().getCount() == 2);
		children.performItemClick(null, 1, 1);
		// Position 1 opens that child's photos, passing studentid 1001.
		assertEquals("1001", shadowOf(byChild).getNextStartedActivity().getStringExtra("studentid"));
	}

	@Test
	public void theFeedPagesRefreshesByPullingAndSaysWhenACallFails() throws Exception {
		StringBuilder page = new StringBuilder();
		for (int i = 0; i < 20; i++) {
			// Twenty posts m0 to m19; only msgid contains 'm1', so each replace renames just that
			// id.
			page.append(i == 0 ? "" : ",").append(POST.replace("'m1'", "'m" + i + "'"));
		}
		answer("C_T_GET_THEMEDYN_BYClassId_Stu", ok("[" + page + "]"));
		answer("C_T_GET_THEMEDYN_BYClassId_Stu@CurrentPage=2", ok("[" + POST.replace("'m1'", "'m20'") + "]"));
		Activity main = startApp();
		main.findViewById(R.id.bjkjButton).performClick();
		BJKJ1Activity_Z feed = next(main);
		ListView l = list(feed, R.id.body_list);
		// 21 rows: the leading row plus 20 posts.
		waitFor(() -> l.getAdapter().getCount() == 21);
		View pull = feed.findViewById(R.id.body_list);
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A drag 390 px down from the top of the list, which the wrapper reads as a pull to
		// refresh.
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 400, 0));
		waitFor(() -> server.requests().stream().filter(r -> r.contains("C_T_GET_THEMEDYN_BYClassId_Stu")).count() == 2
				&& !ReflectionHelpers.<Boolean>getField(pull, "mRefreshing"));
		scrollToEnd(l);
		// Scrolling to the end loads page 2 and its one post m20.
		waitFor(() -> l.getAdapter().getCount() == 22);
		assertTrue(last("C_T_GET_THEMEDYN_BYClassId_Stu").contains("CurrentPage=2"));

		row(l, 0).findViewById(R.id.zan_layout).performClick();
		// No like call is answered in this test, so the like fails with the retry toast.
		toast("操作失败，请重试");
		feed.findViewById(R.id.submit_button).performClick();
		// The comment box is empty, so submitting shows a warning and sends nothing.
		toast("请先输入内容");
	}
}
