/*
 * Runs a consultation form: the user picks a consultation type from a dropdown popup, fills in
 * content, enterprise, contact name and phone, requests an SMS code, and submits everything to the
 * server. Every network call goes through the shared callBack class, whose flag chooses the
 * handling: 1 for the code request, 2 for the submission, 3 for loading the type list. The type
 * list is reloaded on each onResume, and a chosen row stores its code in type, which the form
 * check requires before submitting. The num counter and a Timer drive the resend countdown, and
 * onDestroy cancels that timer.
 */
package net.garrino.cqgcc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import net.garrino.cqgcc.R;
import net.garrino.cqgcc.adapter.CommonAdapter;
import net.garrino.cqgcc.config.Configs;
import net.garrino.cqgcc.dao.UserDao;
import net.garrino.cqgcc.dataclass.ConsultationDataClass;
import net.garrino.cqgcc.dataclass.SaveQuestionDataClass;
import net.garrino.cqgcc.dataclass.UserClass;
import net.garrino.cqgcc.response.AllBackData;
import net.garrino.cqgcc.util.AppUtil;
import net.garrino.cqgcc.util.BaseTools;
import net.garrino.cqgcc.util.EncryptUtils;
import net.garrino.cqgcc.util.TimeFormateUtils;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyConsult extends BaseActivity implements View.OnClickListener {
	@ID("ll_back")
	private LinearLayout ll_back;

	/**
	 * Countdown task and timer, built fresh by timeAction on each successful code request.
	 */
	private TimerTask task;
	private Timer timer;
	/**
	 * Seconds left on the resend countdown; 60 means no countdown is running, and both send paths
	 * check for it before starting a new request or timer.
	 */
	private int num = 60;
	@ID("llDownMyConsult")
	private LinearLayout llDownMyConsult;
	@ID("ivDownMyConsult")
	private ImageView ivDownMyConsult;
	private TextView clear_news_search;
	private ListView listView;
	private TextView list_news_search_pop_daynight;
	private Activity activity;
	@ID("tvCommitConsult")
	private TextView tvCommitConsult;
	@ID("tvConsultContent")
	private TextView tvConsultContent;
	@ID("etConsultContent")
	private EditText etConsultContent;
	@ID("etEnterpriseName")
	private EditText etEnterpriseName;
	@ID("etContactsName")
	private EditText etContactsName;
	@ID("etPhoneNumber")
	private EditText etPhoneNumber;
	@ID("etVerificationCode")
	private EditText etVerificationCode;
	@ID("tvSendVerificationCode")
	private TextView tvSendVerificationCode;
	private PopupWindow pop;
	/**
	 * Code of the chosen consultation type; it stays empty until a popup row is tapped, so the
	 * submit check rejects the form until then.
	 */
	private String type = "";
	/**
	 * Backing list shared with typeAdapter; any change to it must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<ConsultationDataClass.ConsultationInfo> mListType;
	private CommonAdapter typeAdapter;
	private TextView clearItemTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		activity = this;
		setContentView(R.layout.activity_to_consult);
		initView();

	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		llDownMyConsult.setOnClickListener(this);
		ivDownMyConsult.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		tvCommitConsult.setOnClickListener(this);
		tvSendVerificationCode.setOnClickListener(this);
		// Builds the dropdown popup once, holding a ListView of consultation types; the same popup
		// is reused on every open.
		View view = LayoutInflater.from(this).inflate(
				R.layout.list_news_search_pop, null);

		clear_news_search = (TextView) view.findViewById(R.id.clear_news_search);
		clear_news_search.setVisibility(View.GONE);
		listView = (ListView) view.findViewById(R.id.lvlist_news_search_pop);
		list_news_search_pop_daynight = (TextView) view.findViewById(R.id.list_news_search_pop_daynight);
		clearItemTV = (TextView) view.findViewById(R.id.clear_news_search);
		clearItemTV.setOnClickListener(this);
		mListType = new ArrayList<ConsultationDataClass.ConsultationInfo>();
		typeAdapter = new CommonAdapter(mContext, mListType,
				R.layout.item_list_tv_my_consult, ViewHolder.class,
				mHandleCallBack);
		listView.setAdapter(typeAdapter);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setOutsideTouchable(true);
		pop.setTouchable(true);

	}

	/**
	 * 关闭pop
	 */
	private void popDismiss() {
		if (pop != null) {
			if (pop.isShowing()) {
				popFlag = true;
				pop.dismiss();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getType();
	}

	/**
	 * True when the next dropdown tap should open the popup, false when it should close it.
	 */
	private boolean popFlag = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.llDownMyConsult:
			// If the popup was closed by an outside touch, popFlag would still be false; resetting
			// it here makes that tap open the popup instead of doing nothing.
			if (!pop.isShowing()) {
				popFlag = true;
			}
			if (popFlag) {
				popFlag = false;
				// The negative vertical offset of 50 dp pulls the popup up over the anchor row;
				// the icon branch below uses 30 dp for its smaller anchor.
				pop.showAsDropDown(v, 0, -AppUtil.dip2px(this, 50));
			} else {
				popDismiss();
			}
			break;
		case R.id.ivDownMyConsult:
			if (!pop.isShowing()) {
				popFlag = true;
			}
			if (popFlag) {
				popFlag = false;
				pop.showAsDropDown(v, 0, -AppUtil.dip2px(this, 30));
			} else {
				popDismiss();
			}
			break;
		case R.id.tvSendVerificationCode:

			if (isPhoneNumLegal()) {
				// Requests a code only while no countdown is running, so repeated taps during the
				// countdown send nothing.
				if (num == 60) {
					getCaptcha();
				}
			}
			break;
		case R.id.tvCommitConsult:
			if (isEdittextEmpty())
				sendProblemData();
			break;
		default:
			break;
		}
	}

	/**
	 * 校验表单各项是否已填写完整
	 */
	private boolean isEdittextEmpty() {
		boolean b = false;
		if (TextUtils.isEmpty(type))
			showToast("请选择咨询类别");
		else if (TextUtils.isEmpty(etConsultContent.getText().toString().trim()))
			showToast("请输入咨询内容");
		else if (TextUtils.isEmpty(etEnterpriseName.getText().toString().trim()))
			showToast("请输入企业名称");
		else if (TextUtils.isEmpty(etContactsName.getText().toString().trim()))
			showToast("请输入联系人姓名");
		else if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim()))
			showToast("请输入手机号码");
		else if (!BaseTools.getInstance().isNotNumber(
				etPhoneNumber.getText().toString()))
			showToast("无效的手机号码");
		else if (TextUtils
				.isEmpty(etVerificationCode.getText().toString().trim()))
			showToast("请输入验证码");
		else
			b = true;
		return b;
	}

	/**
	 * 判断手机号是否合法
	 */
	private boolean isPhoneNumLegal() {
		boolean b = false;
		if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim()))
			showToast("请输入手机号码");
		else if (!BaseTools.getInstance().isNotNumber(
				etPhoneNumber.getText().toString()))
			showToast("无效的手机号码");
		else
			b = true;
		return b;
	}

	/**
	 * 获取验证码
	 */
	private void getCaptcha() {

		// Reads the stored user in row 1; without it no request is sent.
		UserDao userDao = new UserDao(this);
		UserClass userClass = userDao.queryForId(1);
		if (userClass == null) {
			showToast(Configs.NOTE_NONETWORK_MSG);
		} else {
			// A TreeMap keeps the parameters sorted by key before EncryptUtils.getMD5 turns them
			// into the request.
			TreeMap<String, Object> treeMap = new TreeMap<String, Object>();

			treeMap.put("appId", Configs.appId);
			treeMap.put("sessionId",
					userClass.getSessionId() == null ? ""
							: userClass.getSessionId());
			treeMap.put("phone", etPhoneNumber.getText().toString().trim());
			// Type 5 is sent with the code request; its meaning is set by the server.
			treeMap.put("type", "5");

			treeMap.put("time", TimeFormateUtils.timestamp(System
					.currentTimeMillis()));
			try {
				RequestParams request = EncryptUtils.getInstance().getMD5(
						treeMap,
						Configs.serviceUrl + "/getCaptcha.html");
				x.http().post(request, new callBack(1));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 倒计时
	 */
	private void timeAction() {
		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				// num is decremented on the timer thread and reset to 60 on the UI thread.
				num--;
				// Starting at 60, the tick that brings num to 1 stops the timer, so the label
				// shows 59 down to 2 and then resets. Until the posted runnable sets num back to
				// 60, the send button still ignores taps.
				if (num == 1) {
					System.out.println("--定时取消");
					timer.cancel();
					task.cancel();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							tvSendVerificationCode.setClickable(true);
							tvSendVerificationCode.setText("发送验证码");
							num = 60;
						}
					});
				} else {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							tvSendVerificationCode.setText(num + "秒后重发");

						}
					});
				}

			}
		};
		// The first tick fires after 100 ms, then one fires every 1000 ms.
		timer.schedule(task, 100, 1000);
	}

	/**
	 * 发送咨询信息
	 */
	private void sendProblemData() {
		// Checks the network before reading the stored session, so an offline submit gets the
		// no-network toast.
		if (!BaseTools.getInstance().isNetworkOK(activity)) {
			showToast(Configs.NOTE_NONETWORK_MSG);

		} else {
			// 从数据库取出本地存储的用户session
			UserDao userDao = new UserDao(activity);
			UserClass userClass = userDao.queryForId(1);
			if (userClass == null) {
				showToast(Configs.COMMENT_FAIL);

			} else {
				RequestParams params = new RequestParams(
						Configs.serviceUrl + "//consultInfo/save.html");
				params.addBodyParameter("appId", Configs.appId);
				params.addBodyParameter("sessionId", userClass.getSessionId());
				params.addBodyParameter("token", "");
				params.addBodyParameter("type", type);
				// Content is sent untrimmed, while the other text fields are trimmed.
				params.addBodyParameter("content", etConsultContent.getText()
						.toString());
				params.addBodyParameter("enterpriseName", etEnterpriseName
						.getText().toString().trim());
				params.addBodyParameter("linkmanName", etContactsName.getText()
						.toString().trim());
				params.addBodyParameter("linkmanPhone", etPhoneNumber.getText()
						.toString().trim());
				params.addBodyParameter("captcha", etVerificationCode.getText()
						.toString().trim());
				x.http().post(params, new callBack(2));
			}

		}

	}

	/**
	 * 获取咨询类型
	 */
	private void getType() {
		// Called from onResume, so the type list is fetched again each time the screen comes back
		// to the front.
		RequestParams params = new RequestParams(
				Configs.serviceUrl + "//basic/getBasicDataByType.html");
		params.addBodyParameter("type", "CONSULT_TYPE");
		x.http().post(params, new callBack(3));
	}

	/**
	 * 网络请求返回
	 */
	private class callBack implements ProgressCallback<String> {
		int flag = -1;

		public callBack(int flag) {
			this.flag = flag;
		}

		@Override
		public void onCancelled(CancelledException cex) {
		}

		@Override
		public void onError(Throwable throwable, boolean isOnCallback) {
			BaseTools.getInstance().showToast(activity, Configs.INTENT_ERROR);
		}

		@Override
		public void onFinished() {
			BaseTools.getInstance().closeProgressDialog();
		}

		@Override
		public void onSuccess(String result) {
			System.out.println("返回数据：" + result);
			// Any exception thrown while handling a response, parsing included, is caught below
			// and shown as a data parsing error toast.
			try {

				if (flag == 1) {
					Gson gson = new Gson();
					AllBackData backdata = gson
							.fromJson(result, AllBackData.class);
					if (backdata != null
							&& backdata.code == Configs.WANT_LOGIN_CODE) {
						Configs.gotoLogin(activity);
					} else {
						if (backdata != null && backdata.code == 0) {
							BaseTools.getInstance().showToast(activity,
									"验证码已发送，请注意查收！");
							// Starts the countdown only if one is not already running, which keeps
							// a second Timer from being created.
							if (num == 60) {
								timeAction();
							}
						} else {

							BaseTools.getInstance().showToast(activity,
									backdata.message);

						}
					}
				} else if (flag == 2) {
					SaveQuestionDataClass dc = new SaveQuestionDataClass();
					dc.getDataClassFromStr(result);
					if (dc != null && !TextUtils.isEmpty(dc.code)
							&& dc.code.equals("0")) {
						if (TextUtils.isEmpty(dc.msg))
							showToast("提交成功");
						else
							showToast(dc.msg);
						// A successful submission closes the screen after showing the server
						// message, or a default text when the message is empty.
						finish();
					} else if (!TextUtils.isEmpty(dc.msg)) {
						showToast(dc.msg);
					} else {
						showToast("提交失败");
					}
				} else if (flag == 3) {
					ConsultationDataClass dc = new ConsultationDataClass();
					dc.getDataClassFromStr(result);
					// Clears the old types before looking at the response, so an empty or failed
					// reload leaves the popup empty rather than stale.
					mListType.clear();
					typeAdapter.notifyDataSetChanged();
					if (dc.data == null || dc.data.dataList == null
							|| dc.data.dataList.size() <= 0) {
						showToast("没有更多数据了");
					} else {
						if (dc.code.equals("0") && dc.data.dataList.size() > 0) {
							mListType.addAll(dc.data.dataList);
							typeAdapter.notifyDataSetChanged();
						} else {
							if (!TextUtils.isEmpty(dc.msg)) {
								showToast(dc.msg);
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				showToast("数据解析错误");
			}

		}

		@Override
		public void onWaiting() {
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
		}

		@Override
		public void onStarted() {
		}
	}

	public static class ViewHolder {
		TextView tvItemListTvMyConsult;
	}

	/**
	 * Binds each type row to its name; tapping a row stores the row's code in type, copies its
	 * name into tvConsultContent and closes the popup.
	 */
	private CommonAdapter.HandleCallBack mHandleCallBack = new CommonAdapter.HandleCallBack() {
		@Override
		public void handle(int position, View convertView,
				ViewGroup customParentView, Object vh, Object obj) {
			final ViewHolder viewHolder = (ViewHolder) vh;
			final ConsultationDataClass.ConsultationInfo info = (ConsultationDataClass.ConsultationInfo) obj;
			viewHolder.tvItemListTvMyConsult.setText(info.name);
			viewHolder.tvItemListTvMyConsult
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							type = info.code;
							tvConsultContent
									.setText(viewHolder.tvItemListTvMyConsult
											.getText());
							popDismiss();
						}
					});
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so the timer thread does not keep posting label updates after the
		// activity is gone.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Returns false, so the fling is reported as not handled.
		return false;
	}
}
