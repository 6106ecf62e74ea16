/*
 * Shows a paged list of YSZXInfo items in a pull-to-refresh list, loading 20 per request through
 * Api.getYSZXList1. A pull reloads page 1 and replaces the list; reaching the last item appends
 * the next page unless the last page was reached or a load is already running. Tapping a row opens
 * YSZXDetail1Activity_Z with that item serialized into the intent. The adapter receives this
 * fragment, and showDelDialog deletes an item on the server by guid and then removes it from the
 * list by index. currentPage, isLastPage and isLoading are shared between getData and the list
 * listeners.
 */
package com.alvalor.preschool.mobile.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.preschool.mobile.R;
import com.alvalor.preschool.mobile.YSZXDetail1Activity_Z;
import com.alvalor.preschool.mobile.adapter.YSZXListAdapter_Z;
import com.alvalor.preschool.mobile.vo.YSZXInfo;
import com.alvalor.utils.JSONUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YSZXFragment extends BaseFragment {

    private View fragView;
    private PullToRefreshListView body_list;
    private ListView listview;

    private int screenWidth;
    /**
     * The same list instance backs the adapter, so every change is followed by
     * notifyDataSetChanged rather than by setting a new list.
     */
    private ArrayList<YSZXInfo> yszxInfos;
    private YSZXListAdapter_Z yszxListAdapter;

    /**
     * The last page that loaded successfully; load-more requests the one after it.
     */
    private int currentPage = 1;
    private final int pageSize = 20;
    /**
     * Set once a page returns fewer than pageSize items, and cleared only by a refresh, which
     * stops further load-more calls until then.
     */
    private boolean isLastPage = false;
    /**
     * Stops the last-item listener from starting a second load-more while one is still running;
     * refreshes do not set it.
     */
    private boolean isLoading = false;

    /**
     * Both default to "0" and are replaced by string extras of the same name from the hosting
     * activity's intent; they are passed on to the adapter.
     */
    private String mFlag = "0";
    private String mNum = "0";

    public YSZXFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragView = inflater.inflate(R.layout.fragment_yszx, container, false);
        initViews();
        bindListener();
        // Must run after initViews, because it sets the adapter on body_list and starts the first
        // load.
        ensureUI();
        return fragView;
    }

    private void initViews() {
        body_list = (PullToRefreshListView) fragView.findViewById(R.id.body_list);
        listview = body_list.getRefreshableView();
    }

    private void bindListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent intent = new Intent(getActivity(), YSZXDetail1Activity_Z.class);
                Bundle bundle = new Bundle();
                // List positions are one more than indexes in yszxInfos, as the subtraction
                // assumes, so position 1 opens the first item.
                bundle.putSerializable("yszxinfo", (Serializable) yszxInfos.get(arg2 - 1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        body_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(true);
            }
        });
        body_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!isLastPage && !isLoading) {
                    getData(false);
                }
            }
        });
    }

    private void ensureUI() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null && bundle.getString("mFlag") != null) {
            mFlag = bundle.getString("mFlag");
        }
        if (bundle != null && bundle.getString("mNum") != null) {
            mNum = bundle.getString("mNum");
        }

        yszxInfos = new ArrayList<YSZXInfo>();
        // The adapter gets the username, the fixed "1", mFlag, mNum and, through setMyFragment, a
        // reference to this fragment.
        yszxListAdapter = new YSZXListAdapter_Z(getActivity(), yszxInfos, myApp.getUsername(), "1", mFlag, mNum);
        yszxListAdapter.setWidth(screenWidth);
        yszxListAdapter.setMyFragment(this);
        body_list.setAdapter(yszxListAdapter);

        // The first load goes through the refresh path, so it requests page 1.
        getData(true);
    }

    /**
     * A refresh resets to page 1. A load-more requests the page after currentPage, which advances
     * only once that page arrives.
     */
    private void getData(final boolean isRefresh) {
        showProgressDialog();

        final int page;
        if (isRefresh) {
            page = 1;
            isLastPage = false;
        } else {
            isLoading = true;
            page = currentPage + 1;
        }
        new Api(getActivity(), new CallBack() {
            @Override
            public void onSuccess(String response) {
                // A refresh empties the list before the response is parsed, so a non-zero reCode
                // or bad JSON leaves it empty.
                if (isRefresh) {
                    yszxInfos.clear();
                    yszxListAdapter.notifyDataSetChanged();
                    body_list.onRefreshComplete();
                } else {
                    isLoading = false;
                }
                Log.i("yszx1", response);
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("reObj");
                        // currentPage advances only when reCode is 0, so a failed load-more
                        // requests the same page again next time.
                        currentPage = page;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            yszxInfos.add(JSONUtils.fromJson(jsonArray.getString(i), YSZXInfo.class));
                        }
                        // With pageSize 20, a page of 7 items marks the end. A final page of
                        // exactly 20 needs one more request, which returns 0 items and then sets
                        // the flag.
                        if (jsonArray.length() < pageSize) {
                            isLastPage = true;
                        }
                        yszxListAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                // A failed refresh only stops the spinner; a failed load-more clears isLoading so
                // the next time the last item becomes visible it retries.
                if (isRefresh) {
                    body_list.onRefreshComplete();
                } else {
                    isLoading = false;
                }
            }
        }).getYSZXList1(myApp.getUsername(), myApp.getAreaId(), pageSize + "", page + "", ISCMCC(getActivity(), myApp.getMobtype()));
    }

    /**
     * count is the item's index in yszxInfos, and the item is removed at that index once the
     * server confirms the deletion.
     */
    public void showDelDialog(final String  guid, final int count) {
        new AlertDialog.Builder(getActivity())
                .setTitle("系统提示")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage("您是否要删除该资讯？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delYSZX(guid, count);
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    private void delYSZX(final String guid, final int count) {
        showProgressDialog();
        // The request identifies the item by guid along with the username, area id and mobile
        // type; every failure path shows the same retry message.
        new Api(getActivity(), new CallBack() {
            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
                        Toast.makeText(getActivity(), "园所资讯删除成功", Toast.LENGTH_LONG).show();

                        // Removes by int index, which is the List.remove(int) overload, after a
                        // reCode of 0.
                        yszxInfos.remove(count);
                        yszxListAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_LONG).show();
            }
        }).delYSZX1(myApp.getUsername(), myApp.getAreaId(),guid, ISCMCC(getActivity(), myApp.getMobtype()));
    }

}
