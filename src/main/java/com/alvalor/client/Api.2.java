package com.alvalor.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

// Request methods that build parameter sets for the server endpoints and post them,
// routing to the main or CMCC host.
@SuppressLint("NewApi")
public class Api {

    public Context mContext;
    public AjaxCallBack<?> handler = new AjaxCallBack<String>() {

        @Override
        public void onSuccess(String t) {
            mCallBack.onSuccess(t);

        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            mCallBack.onFailure(t.getMessage());
        }
    };
    public RequestCallBack rFileCallBack;

    public void addOrDelFavorites(String Username, String Userpwd,
                                  String Msgid, String Sendid, String Sendname, String Receid,
                                  String Recename, String Source, String Msgcontent, String opera,
                                  boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "Fampwd_msgcol_opera");
        params.put("username", desEncode(Username));
        params.put("userpwd", desEncode(Userpwd));
        params.put("msgid", Msgid);
        params.put("sendid", Sendid);
        params.put("sendname", Sendname);
        params.put("receid", Receid);
        params.put("recename", Recename);
        params.put("source", Source);
        params.put("msgcontent", Msgcontent);
        params.put("opera", opera);
        if (isCMCC) {
            Client.post_all("http://cmcc-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 将消息标记为已读
     */
    public void changeStatus(String msgid, String mtype, String boxtype,
                             String areaid, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "fun_UpdateMessage");
        params.put("msgid", msgid);
        params.put("mtype", mtype);
        params.put("dotype", "read");
        params.put("boxtype", boxtype);
        params.put("areaid", areaid);
        if (isCMCC) {
            Client.post_all(
                    "http://cmcc-api1.example/yerapi/info/MessageBox.ashx", mContext,
                    params, handler);
        } else {
            Client.post_all(
                    "http://main-web.example/yerapi/info/MessageBox.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 新的收藏method
     *
     */
    public void addOrDelFavorites1(String Username, String Userpwd,
                                   String Msgid, String Sendid, String Sendname, String Receid,
                                   String Recename, String Source, String Msgcontent, String Areaid,
                                   String opera, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "Fampwd_msgcol_opera_1");
        params.put("Username", desEncode(Username));
        params.put("Userpwd", desEncode(Userpwd));
        params.put("Msgid", Msgid);
        params.put("Sendid", Sendid);
        params.put("Sendname", Sendname);
        params.put("Receid", Receid);
        params.put("recename", Recename);
        params.put("Source", Source);
        params.put("Msgcontent", Msgcontent);
        params.put("Areaid", Areaid);
        params.put("opera", opera);
        params.put("Token", "123456");
        if (isCMCC) {
            Client.post_all("http://cmcc-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        }
    }

    //收藏新加参数三个参数
    public void addOrDelFavorites2(String Username, String Userpwd,
                                   String Msgid, String Msgcontent, String Source, String opera,
                                   String Sendid, String sendname, String receid, String recename,
                                   String Areaid,String appsource, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "Fampwd_msgcol_opera_1");
        params.put("username", desEncode(Username));
        params.put("userpwd", desEncode(Userpwd));
        params.put("msgid", Msgid);
        params.put("msgcontent", Msgcontent);
        params.put("source", Source);
        params.put("opera", opera);
        params.put("sendid", Sendid);
        params.put("sendname", sendname);
        params.put("receid", receid);
        params.put("recename", recename);
        params.put("areaid", Areaid);
        params.put("token", "123456");
        params.put("appsource", appsource);
        if (isCMCC) {
            Client.post_all("http://cmcc-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 根据内容ID 删除 图片
     */
    public void deletePhotosById(String id, String areaid, boolean isCmcc) {
        AjaxParams params = new AjaxParams();
        params.put("method", "C_T_Get_DeletePhoto");
        params.put("ID", id);
        params.put("Areaid", areaid);
        Log.i("params", params.toString());
        if (isCmcc) {
            Client.post_all(
                    "http://cmcc-api1.example/yerapi/info/C_youer_Photo_Scene.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all(
                    "http://main-web.example/yerapi/info/C_youer_Photo_Scene.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 根据内容ID移动 图片
     */
    public void movePhotos(String ids, String movetotype, String movetojxtcode,
                           String schid, String recvid, String recvname, String areaid,
                           boolean isCmcc) {
        AjaxParams params = new AjaxParams();
        params.put("method", "C_T_Get_MovePhoto");
        params.put("ID", ids);
        params.put("movetotype", movetotype);
        params.put("movetojxtcode", movetojxtcode);
        params.put("schid", schid);
        params.put("recvid", recvid);
        params.put("recvname", recvname);
        params.put("Areaid", areaid);
        Log.i("params", params.toString());
        if (isCmcc) {
            Client.post_all(
                    "http://cmcc-api1.example/yerapi/info/C_youer_Photo_Scene.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all(
                    "http://main-web.example/yerapi/info/C_youer_Photo_Scene.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 新的收藏接口，按收藏类型区分
     */
    public void addOrDelFavorites3(String Username, String Userpwd,
                                   String Msgid, String Sendid, String Sendname, String Receid,
                                   String Recename, String Source, String Msgcontent, String Areaid,
                                   String opera, String appsource, String coltypeid, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "Fampwd_msgcol_opera_1");
        params.put("Username", desEncode(Username));
        params.put("Userpwd", desEncode(Userpwd));
        params.put("Msgid", Msgid);
        params.put("Sendid", Sendid);
        params.put("Sendname", Sendname);
        params.put("Receid", Receid);
        params.put("recename", Recename);
        params.put("Source", Source);
        params.put("Msgcontent", Msgcontent);
        params.put("Areaid", Areaid);
        params.put("opera", opera);
        params.put("Appsource", appsource);
        params.put("Coltypeid", coltypeid);
        if (isCMCC) {
            Client.post_all(
                    "http://cmcc-api.example/yerapi/info/MessageBoxCol.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all(
                    "http://main-web.example/yerapi/info/MessageBoxCol.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 获取收藏列表
     */
    public void getFavoritesMessagebox(String Username, String Userpwd,
                                       String Pageindex, String Splitcount, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "fam_msgcol_list");
        params.put("username", desEncode(Username));
        params.put("userpwd", desEncode(Userpwd));
        params.put("pageindex", Pageindex);
        params.put("splitcount", Splitcount);
        if (isCMCC) {
            Client.post_all(
                    "http://cmcc-api.example/yerapi/info/MessageBoxCol.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all(
                    "http://main-web.example/yerapi/info/MessageBoxCol.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 新的method 获取收藏列表
     */
    public void getFavoritesMessagebox1(String Username, String Userpwd,
                                        String Pageindex, String Splitcount, String Areaid,
                                        boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "Fam_stumsgcol_list_1");
        params.put("Username", desEncode(Username));
        params.put("Userpwd", desEncode(Userpwd));

        params.put("Pageindex", Pageindex);
        params.put("Splitcount", Splitcount);
        params.put("Token", "123456");
        params.put("Areaid", Areaid);
        if (isCMCC) {
            Client.post_all("http://cmcc-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 按收藏类型获取收藏列表
     */
    public void getFavoritesMessagebox2(String Username, String Userpwd,
                                        String Pageindex, String Splitcount, String areaid,
                                        String coltypeid, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "Fam_stumsgcol_list_1");
        params.put("Username", desEncode(Username));
        params.put("Userpwd", desEncode(Userpwd));
        params.put("Pageindex", Pageindex);
        params.put("Splitcount", Splitcount);
        params.put("Areaid", areaid);
        params.put("Coltypeid", coltypeid);
        if (isCMCC) {
            Client.post_all(
                    "http://cmcc-api.example/yerapi/info/MessageBoxCol.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all(
                    "http://main-web.example/yerapi/info/MessageBoxCol.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 添加预约
     */
    public void getWXAddLinYuyue(String username, String userpwd, String name, String rant,
                                 String tel, String date, String instro, String isopen,
                                 String setpass, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "famwx_mes_adduu");
        params.put("username", desEncode(username));
        params.put("userpwd", desEncode(userpwd));
        params.put("name", name);
        params.put("rant", rant);
        params.put("tel", tel);
        params.put("date", date);
        params.put("instro", instro);
        params.put("isopen", isopen);
        params.put("setpass", setpass);
        if (isCMCC) {
            Client.post_all("http://cmcc-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 按类型获取预约或咨询列表
     */
    public void getWXLin_YuyueOrZixunList(String username, String userpwd, String pageindex,
                                          String splitcount, String type, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "famwx_linlist");
        params.put("username", desEncode(username));
        params.put("userpwd", desEncode(userpwd));
        params.put("pageindex", pageindex);
        params.put("splitcount", splitcount);
        params.put("type", type);
        if (isCMCC) {
            Client.post_all("http://cmcc-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 预约列表
     */
    public void getWXLin_YuyueList(String username, String userpwd, String pageindex,
                                   String splitcount, boolean isCMCC) {
        getWXLin_YuyueOrZixunList(username, userpwd, pageindex, splitcount, "Yuy", isCMCC);
    }

    /**
     * 咨询列表
     */
    public void getWXLin_ZixunList(String username, String userpwd, String pageindex,
                                   String splitcount, boolean isCMCC) {
        getWXLin_YuyueOrZixunList(username, userpwd, pageindex, splitcount, "linmail", isCMCC);
    }

    public void getNewVersion(String source, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "famverion");
        params.put("source", source);
        if (isCMCC) {
            Client.post_all("http://cmcc-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 获取学生信息
     */
    public void getStuInfo(String Username, String Userpwd, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "famstuinfo");
        params.put("username", desEncode(Username));
        params.put("userpwd", desEncode(Userpwd));
        if (isCMCC) {
            Client.post_all("http://cmcc-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 修改密码
     */
    public void changePassword(String Username, String Userpwd, String newpwd, String areaid,
                               boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "Fampwd_opera");
        params.put("username", desEncode(Username));
        params.put("userpwd", desEncode(Userpwd));
        params.put("newpwd", desEncode(newpwd));
        params.put("areaid", areaid);
        if (isCMCC) {
            Client.post_all("http://cmcc-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 意见
     *
     */
    public void addAdvice(String username, String userpwd, String advice, String isni,
                          boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "famadviceadd");
        params.put("username", desEncode(username));
        params.put("userpwd", desEncode(userpwd));
        params.put("advice", advice);
        params.put("isni", isni);
        if (isCMCC) {
            Client.post_all("http://cmcc-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-api.example/famapi/jxlltfamInterface.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 反馈
     *
     */
    public void addAdvice_new(String areaid, String userid, String contents,
                              String phone, String appname, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("method", "PT_PROBLEM_INFOBK");
        params.put("areaid", areaid);
        params.put("userid", desEncode(userid));
        params.put("contents", contents);
        params.put("phone", phone);
        params.put("appname", appname);
        if (isCMCC) {
            Client.post_all("http://cmcc-api1.example/yerapi/info/youerbk.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-web.example/yerapi/info/youerbk.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 向老师提问图片和文字
     */
    public void addQuestionNew(String areaid, String teacherid,
                               String probcontext, String protype, String appname, ArrayList<String> photoList, boolean ISCMCC) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("requestmethod_opera", "jxt_problem_add");
        params.addBodyParameter("areaid", areaid);
        params.addBodyParameter("teacherid", desEncode(teacherid));
        params.addBodyParameter("probcontext", probcontext);
        params.addBodyParameter("protype", protype);
        params.addBodyParameter("appname", appname);
        for (int i = 0; i < photoList.size(); i++) {
            if(photoList.get(i) != null && photoList.get(i).length() > 0) {
                File picture = new File(photoList.get(i));
                params.addBodyParameter("file" + i, picture);
            }
        }
        Log.i("params", "requestmethod_opera=jxt_problem_add&areaid=" + areaid + "&teacherid=" + desEncode(teacherid)
                + "&probcontext=" + probcontext + "&protype=" + protype + "&appname=" + appname);
        if (ISCMCC) {
            Client.post_file("http://cmcc-api.example/famapi/JxlltTeaservice.ashx",
                    mContext, params, rFileCallBack);
        } else {
            Client.post_file("http://main-api.example/famapi/JxlltTeaservice.ashx",
                    mContext, params, rFileCallBack);
        }

    }

    /**
     * 意见
     *
     */
    public void addAdvice(String username, String userpwd, String advice,
                          boolean isCMCC) {
        addAdvice(username, userpwd, advice, "0", isCMCC);
    }

    /**
     * 获取历史提问列表
     */

    public void question_history(String areaid, String userid, String schid,
                                 String recvid, int PageSize, int CurrentPage, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("method", "A_T_GET_History_Problem_List");
        params.put("areaid", areaid);
        params.put("userid", desEncode(userid));
        params.put("schid", schid);
        params.put("recvid", recvid);
        params.put("PageSize", String.valueOf(PageSize));
        params.put("CurrentPage", String.valueOf(CurrentPage));
        if (isCMCC) {
            Client.post_all("http://cmcc-api1.example/yerapi/info/A_youerCommon.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-web.example/yerapi/info/A_youerCommon.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 查询向老师的提问
     */
    public void questionNew(String areaid, String teacherid, String c_probid, String sizecount, boolean ISCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("requestmethod_opera", "jxt_problem_sel");
        params.put("areaid", areaid);
        params.put("teacherid", desEncode(teacherid));
        params.put("c_probid", c_probid);
        params.put("sizecount", sizecount);
        if (ISCMCC) {
            Client.post_all("http://cmcc-api.example/famapi/JxlltTeaservice.ashx",
                    mContext, params, handler);
        } else {
            Client.post_all("http://main-api.example/famapi/JxlltTeaservice.ashx",
                    mContext, params, handler);
        }

    }


    /**
     * 根据userid 获取健康指南
     */
    public void getJKBDList(String userid, int PageSize, int CurrentPage, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("method", "A_T_GET_Jkyz_Jkbd_List");
        params.put("userid", desEncode(userid));
        params.put("PageSize", String.valueOf(PageSize));
        params.put("CurrentPage", String.valueOf(CurrentPage));
        if (isCMCC) {
            Client.post_all(
                    "http://cmcc-api1.example/yerapi/info/A_youerJkzn.ashx", mContext,
                    params, handler);
        } else {
            Client.post_all(
                    "http://main-web.example/yerapi/info/A_youerJkzn.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 健康指南详情
     */
    public void getJKBDDetail(String userid, String msgid, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("method", "B_T_Get_Jkyz_jkbd_Detail");
        params.put("userid", desEncode(userid));
        params.put("msgid", msgid);
        if (isCMCC) {
            Client.post_all(
                    "http://cmcc-api1.example/yerapi/info/A_youerJkzn.ashx", mContext,
                    params, handler);
        } else {
            Client.post_all(
                    "http://main-web.example/yerapi/info/A_youerJkzn.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 健康膳食指南
     */
    public void getJSXW(String userId, String schid, String recvid, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("method", "A_PT_QZT_Babydiet_Ask");
        params.put("userid", desEncode(userId));
        params.put("schid", schid);
        params.put("recvid", recvid);
        if (isCMCC) {
            Client.post_all(
                    "http://cmcc-api1.example/yerapi/info/A_youerJkzn.ashx", mContext,
                    params, handler);
        } else {
            Client.post_all(
                    "http://main-web.example/yerapi/info/A_youerJkzn.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 健康膳食情况
     */
    public void getJSQKLIST(String userId, String schid, String recvid, String flag,
                            int CurrentPage, int PageSize, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("method", "A_PT_QZT_Babydiet_Ask_list");
        params.put("userid", desEncode(userId));
        params.put("schid", schid);
        params.put("recvid", recvid);
        params.put("flag", flag);
        params.put("CurrentPage", String.valueOf(CurrentPage));
        params.put("PageSize", String.valueOf(PageSize));
        if (isCMCC) {
            Client.post_all(
                    "http://cmcc-api1.example/yerapi/info/A_youerJkzn.ashx", mContext,
                    params, handler);
        } else {
            Client.post_all(
                    "http://main-web.example/yerapi/info/A_youerJkzn.ashx",
                    mContext, params, handler);
        }
    }

    /**
     * 食品推荐
     *
     */
    public void getSPTJList(String userId, String schid, String recvid,
                            int PageSize, int CurrentPage, boolean isCMCC) {
        AjaxParams params = new AjaxParams();
        params.put("method", "B_T_GET_JKYZ_SPTJ_LIST");
        params.put("userid", desEncode(userId));
        params.put("schid", schid);
        params.put("recvid", recvid);
        params.put("flag", "1");
        params.put("PageSize", String.valueOf(PageSize));
        params.put("CurrentPage", String.valueOf(CurrentPage));
        if (isCMCC) {
            Client.post_all(
                    "http://cmcc-api1.example/yerapi/info/A_youerJkzn.ashx", mContext,
                    params, handler);
        } else {
            Client.post_all(
                    "http://main-web.example/yerapi/info/A_youerJkzn.ashx",
                    mContext, params, handler);
        }
    }

}
