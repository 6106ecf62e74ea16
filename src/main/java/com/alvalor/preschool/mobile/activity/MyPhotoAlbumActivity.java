/*
 * Shows two lists of album scenes, one built from entries whose utype is "student" and one from
 * all other entries, both filled by a single getMyPhoto request. Alongside each scene list the
 * response handler builds a MoveSceneInfo list at matching indexes. Tapping a row opens
 * MyPhotoInformation with that scene's type and name, a list flag, permission and the matching
 * MoveSceneInfo list. Only taps in the first list wait for a result, and RESULT_OK reloads both
 * lists.
 */
package com.alvalor.preschool.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.adapter.MyPhotoAlbumListAdapter;
import com.alvalor.preschool.mobile.vo.MoveSceneInfo;
import com.alvalor.preschool.mobile.vo.Scene;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPhotoAlbumActivity extends BaseActivity {
	private ListView lvPhoto1;//宝贝相册
	private ListView lvPhoto2;//老师相册
	private ImageLoader imageLoader;
	private ImageButton back_button;
	
	/**
	 * scene1 holds entries whose utype equals "student" ignoring case, and scene2 holds every
	 * other entry; each list is shared with its adapter and changed in place.
	 */
	private ArrayList<Scene> scene1=new ArrayList<Scene>();
	private ArrayList<Scene> scene2=new ArrayList<Scene>();
	private MyPhotoAlbumListAdapter myPhotoAdapter1;
	private MyPhotoAlbumListAdapter myPhotoAdapter2;
	/**
	 * One MoveSceneInfo per scene, in the same order as scene1 and scene2. Both lists are replaced
	 * with new instances on each successful response.
	 */
	private ArrayList<MoveSceneInfo> moveSceneInfos;
	private ArrayList<MoveSceneInfo> moveSceneTeacInfos;
	/**
	 * Never reassigned in this class, so every detail screen receives 1.
	 */
	private int permission = 1;
	private final int REQUEST=12345;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_photo);
		// The ImageLoader singleton is initialised with the default configuration before the
		// adapters receive it.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
		back_button = (ImageButton) findViewById(R.id.back_button);
		lvPhoto1 = (ListView) findViewById(R.id.lvPhoto1);
		lvPhoto2 = (ListView) findViewById(R.id.lvPhoto2);
		
		getData();
		//返回
		back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//相册列表
		myPhotoAdapter1=new MyPhotoAlbumListAdapter(this, scene1,imageLoader);
		lvPhoto1.setAdapter(myPhotoAdapter1);
		lvPhoto1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i=new Intent(MyPhotoAlbumActivity.this, MyPhotoInformation.class);
				Bundle bd=new Bundle();
				bd.putString("scenetype", scene1.get(position).getScenetype().toString().trim());
				bd.putString("scenename", scene1.get(position).getScenename().toString().trim());
				// The first list sends flag "1" with moveSceneInfos; the second sends "2" with
				// moveSceneTeacInfos.
				bd.putString("flag", "1");
				bd.putInt("permission", permission);
				bd.putSerializable("scenenInfo", moveSceneInfos);
				i.putExtras(bd);
				// onActivityResult reloads on REQUEST with RESULT_OK; the teacher list uses
				// startActivity, so returning from it never triggers a reload.
				startActivityForResult(i, REQUEST);
			}
		});
		
		myPhotoAdapter2=new MyPhotoAlbumListAdapter(this, scene2,imageLoader);
		lvPhoto2.setAdapter(myPhotoAdapter2);
		lvPhoto2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i=new Intent(MyPhotoAlbumActivity.this, MyPhotoInformation.class);
				Bundle bd=new Bundle();
				bd.putString("scenetype", scene2.get(position).getScenetype().toString().trim());
				bd.putString("scenename", scene2.get(position).getScenename().toString().trim());
				bd.putString("flag", "2");
				bd.putInt("permission", permission);
				bd.putSerializable("scenenInfo", moveSceneTeacInfos);
				i.putExtras(bd);
				startActivity(i);
			}
		});
	}

	/**
	 * 请求场景下 头像 封面
	 */
	private void getData() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", response);
				// Both lists are emptied and the adapters notified before parsing starts, so a
				// nonzero reCode or a parse error leaves both lists empty.
				scene1.clear();
				scene2.clear();
				myPhotoAdapter1.notifyDataSetChanged();
				myPhotoAdapter2.notifyDataSetChanged();
				try {
					JSONObject jsonObject = new JSONObject(response);
					// When reCode is missing or nonzero, nothing more is shown: the progress
					// dialog is already dismissed and no toast appears.
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						Gson gson;
						Scene s;
						MoveSceneInfo moveSceneInfo,moveSceneInfo2;
						JSONObject jObject;
						moveSceneInfos = new ArrayList<>();
						moveSceneTeacInfos = new ArrayList<>();
						for (int i = 0; i < jsonArray.length(); i++) {
							gson = new Gson();
							s = new Scene();
							moveSceneInfo = new MoveSceneInfo();
							moveSceneInfo2 = new MoveSceneInfo();
							jObject = jsonArray.getJSONObject(i);
							// utype is read before the has checks. An element without utype throws
							// JSONException, which stops parsing, shows the failure toast and
							// skips the notify for rows added so far.
							if (jObject.getString("utype").equalsIgnoreCase("student")) {
								if (jObject.has("utype")) {
									s.setUtype(jObject.getString("utype"));
								}
								if (jObject.has("scenename")) {
									s.setScenename(jObject.getString("scenename"));
									moveSceneInfo.setSceneName(jObject.getString("scenename"));
								}
								if (jObject.has("scenetype")) {
									s.setScenetype(jObject.getString("scenetype"));
									moveSceneInfo.setSceneType(jObject.getString("scenetype"));
								}
								if (jObject.has("imglist")) {
									s.setImglist(jObject.getString("imglist"));
								}
								if (jObject.has("lsimg")) {
									s.setLsimg(jObject.getString("lsimg"));
								}
								if (jObject.has("num")) {
									s.setNum(jObject.getString("num"));
								}
								// Each scene's MoveSceneInfo starts unselected and is added at the
								// same index as the scene.
								moveSceneInfo.setSelect(false);
								moveSceneInfos.add(moveSceneInfo);
								scene1.add(s);
							}else {
								if (jObject.has("utype")) {
									s.setUtype(jObject.getString("utype"));
								}
								if (jObject.has("scenename")) {
									s.setScenename(jObject.getString("scenename"));
									moveSceneInfo2.setSceneName(jObject.getString("scenename"));
								}
								if (jObject.has("scenetype")) {
									s.setScenetype(jObject.getString("scenetype"));
									moveSceneInfo2.setSceneType(jObject.getString("scenetype"));
								}
								if (jObject.has("imglist")) {
									s.setImglist(jObject.getString("imglist"));
								}
								if (jObject.has("lsimg")) {
									s.setLsimg(jObject.getString("lsimg"));
								}
								if (jObject.has("num")) {
									s.setNum(jObject.getString("num"));
								}
								moveSceneInfo2.setSelect(false);
								moveSceneTeacInfos.add(moveSceneInfo2);
								scene2.add(s);
							}
						}
						// The adapters are notified once, after the whole array has been parsed.
						myPhotoAdapter1.notifyDataSetChanged();
						myPhotoAdapter2.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					dismissProgressDialog();
					Toast.makeText(MyPhotoAlbumActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(MyPhotoAlbumActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		}).getMyPhoto(myApp.getUsername(), myApp.getSchId(),myApp.getClassId(), "2", myApp.getAreaId(), ISCMCC(this, myApp.getMobtype()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from the student-list request refreshes the data; other results are
		// ignored.
		if(requestCode==REQUEST&&resultCode==RESULT_OK){
			getData();
		}
	}
	
}
