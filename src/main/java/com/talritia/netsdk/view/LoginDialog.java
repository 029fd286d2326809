/*
 * Drives the SDK's account UI inside one reusable Dialog. init inflates one of several layouts
 * (welcome, login, register, change password, delete account, pay), wires its buttons and replaces
 * the content view, so moving to another screen is just another init call on the same instance.
 * Login, registration and quick registration send requests to a user-center URL read from config,
 * on a background thread, and resultCheck turns each JSON reply into null for success or an error
 * text. Successful logins go through loginSuccess, which records the account locally and hands the
 * reply to JoyNetSDK. Flags such as loginFromWelcome are set by the screen that navigates and read
 * by the screen it opens, which uses them to decide whether to show a back button.
 */
package com.talritia.netsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talritia.netsdk.JoyNetSDK;
import com.talritia.netsdk.callbak.InternalResult;
import com.talritia.netsdk.data.Account;
import com.talritia.netsdk.util.SDKLog;
import com.talritia.netsdk.util.Tools;
import com.norvofen.union.Norvofen;
import com.norvofen.union.common.DefaultCallback;
import com.norvofen.union.extend.util.FJHttp;
import com.norvofen.union.extend.util.ResUtil;
import com.norvofen.union.util.PropertyUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance is reused across screens. Callers pick the first screen with initWelcome or
 * init, and the click handlers reach later screens by calling init again.
 */
public class LoginDialog extends Dialog implements DialogInterface {

    /**
     * Screen kinds that init can build. Welcome_Simple and Welcome_Fat are two welcome layouts,
     * chosen by mUseFatLogin. DelAccount is the only kind that needs an extra argument, a
     * DefaultCallback in extBundle[0].
     */
    public enum DialogType {

        Welcome_Simple, Welcome_Fat, Login, Reg, Pay,ChangePwd,DelAccount;
    }

    /**
     * Set by initWelcome and read by getWelcomeType, so every later return to the welcome screen
     * (from the login or register back button) uses the same layout.
     */
    private boolean mUseFatLogin = false;
    /**
     * One-shot navigation flags. The screen that opens login or register sets one, and initLogin
     * or initReg reads it to decide whether the back button is visible, then clears it, so the
     * next unrelated init starts with no way back.
     */
    private boolean loginFromWelcome = false;
    private boolean regFromWelcome = false;
    private boolean regFromLogin = false;

    /**
     * Kept as an Activity for resource lookups, string fetches and the init calls made again from
     * click handlers.
     */
    private Activity mContext;

    /**
     * Uses the dialog style resolved by name through ResUtil. The second log line records whether
     * construction happens on the UI thread, since init may be called from other threads.
     */
    public LoginDialog(Activity context) {
        super(context, ResUtil.getId(context, "style", "login_dialog"));
        mContext = context;
        SDKLog.i("LoginDialog: begin");
        SDKLog.w(Tools.isUiThread());
    }

    /**
     * Entry point for the first screen. With no saved accounts the welcome layout is shown;
     * otherwise login opens directly and initLogin prefills it with the last user. Because
     * loginFromWelcome is false on this path, that login screen has no back button.
     */
    public void initWelcome(boolean isFatLogin,boolean doShow){
        mUseFatLogin = isFatLogin;
        if(Account.isEmpty()){
            init(mContext, getWelcomeType(), doShow);
        }else {
            init(mContext, DialogType.Login, doShow);
        }
    }

    /**
     * Also the target of the register screen's back button when register was opened from the
     * welcome screen.
     */
    private DialogType getWelcomeType(){
        return mUseFatLogin? DialogType.Welcome_Fat:DialogType.Welcome_Simple;
    }

    // ============= welcome view =============
    private Button welcomeSimpleQuickRegBtn;
    private Button welcomeSimpleLoginBtn;
    private Button welcomeSimpleRegBtn;
    private Button welcomeFatLoginRegBtn;
    private Button welcomeFatQuickRegBtn;
    private Button welcomeFatQQBtn;
    private Button welcomeFatWXBtn;
    private CheckBox welcomePrivacyBtn1;
    private TextView welcomePrivacyBtn2;
    // ============= login view =============
    private LinearLayout loginBackBtn;
    private ImageView loginShowList;
    private Button loginLoginBtn;
    private TextView loginRegBtn;
    private LinearLayout loginListViewLin;
    private EditText loginEditUsername;
    private EditText loginEditPassword;
    private ListView loginListView;
    private TextView loginQuickRegBtn;
    private ImageView loginShowPwd1;
    private ImageView loginShowPwd2;
    private CheckBox loginPrivacyBtn1;
    private TextView loginPrivacyBtn2;
    /**
     * Created fresh each time the account list opens and set back to null when it closes.
     */
    private UserListAdapter loginAdapter;
    // ============= reg view =============
    private LinearLayout regBackBtn;
    private Button regBtn;
    private EditText regUsername;
    private EditText regPassword;
    private EditText regPassword2;
    private CheckBox regPrivacyBtn1;
    private TextView regPrivacyBtn2;
    // ============= changePwd view =============
    private LinearLayout changePwdBackBtn;
    private Button changePwdBtn;
    private EditText changePwdUsername;
    private EditText changePwdPassword;
    private EditText changePwdPassword2;
    // ============= delAcc view =============
    private LinearLayout delAccountBackBtn;
    private Button delAccountBtn;
    private Button delAccountBtnNo;
    // ============= pay view =============
    private TextView payName;
    private TextView payProduct;
    private TextView payAmount;
    private RadioGroup payRadioGroup;
    private RelativeLayout payType1;
    private RelativeLayout payType2;
    private Button paySubmit;
    private LinearLayout payClose;
    

    /**
     * Root of the layout built by the latest init* method. init passes it to setContentView after
     * the switch, so each init* method must assign it before returning.
     */
    private View dialogView;

    /**
     * Clears every view field before a new layout is built, so after init only the fields of the
     * current screen are non-null. refreshPayInfo relies on this to do nothing unless the pay
     * screen is the one shown.
     */
    private void resetViewRef() {
        welcomeSimpleQuickRegBtn = null;
        welcomeSimpleLoginBtn = null;
        welcomeSimpleRegBtn = null;

        welcomeFatLoginRegBtn = null;
        welcomeFatQuickRegBtn = null;
        welcomeFatQQBtn = null;
        welcomeFatWXBtn = null;

        welcomePrivacyBtn1 = null;
        welcomePrivacyBtn2 = null;

        loginBackBtn = null;
        loginShowList = null;
        loginLoginBtn = null;
        loginRegBtn = null;
        loginListViewLin = null;
        loginEditUsername = null;
        loginEditPassword = null;
        loginListView = null;
        loginQuickRegBtn = null;
        loginShowPwd1 = null;
        loginShowPwd2 = null;
        loginPrivacyBtn1 = null;
        loginPrivacyBtn2 = null;
        loginAdapter = null;

        regBackBtn = null;
        regBtn = null;
        regUsername = null;
        regPassword = null;
        regPassword2 = null;
        regPrivacyBtn1 = null;
        regPrivacyBtn2 = null;

        changePwdBackBtn = null;
        changePwdBtn = null;
        changePwdUsername = null;
        changePwdPassword = null;
        changePwdPassword2 = null;

        delAccountBackBtn = null;
        delAccountBtn = null;
        delAccountBtnNo = null;

        payName = null;
        payProduct = null;
        payAmount = null;
        payRadioGroup = null;
        payType1 = null;
        payType2 = null;
        paySubmit = null;
        payClose = null;
    }

    /**
     * Rebuilds the dialog as the given screen. A call from a non-UI thread is posted to the main
     * handler with the same arguments and returns at once, so the build always runs on the UI
     * thread, but only after the caller has moved on. For DelAccount, extBundle[0] must be present
     * and must be a DefaultCallback, because it is cast without a check.
     */
    public void init(final Context context, final DialogType loginDialogType, final boolean doShow, final Object... extBundle) {
        if (!Tools.isUiThread()) {
            Tools.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    init(context, loginDialogType, doShow, extBundle);
                }
            });
            return;
        }

        // A dialog that is already visible is closed first, so the content is replaced while
        // hidden and show() below displays it again.
        if (isShowing())
            dismiss();

        resetViewRef();

        SDKLog.i("LoginDialog: init " + loginDialogType.toString());

        switch (loginDialogType) {
            case Welcome_Simple:
                initWelcomeSimple(context);
                break;
            case Welcome_Fat:
                initWelcomeFat(context);
                break;
            case Login:
                initLogin(context);
                break;
            case Reg:
                initReg(context);
                break;
            case Pay:
                initPay(context);
                break;
            case ChangePwd:
                initChangePwd(context);
                break;
            case DelAccount:
                initDelAccount(context,(DefaultCallback) extBundle[0]);
                break;
        }

        // The back key and touches outside cannot close the dialog. Each screen is left only
        // through its own buttons, dismiss calls or another init.
        setCancelable(false);
        setOnCancelListener(null);
        setCanceledOnTouchOutside(false);
        setContentView(dialogView);
        // Must follow setContentView. It stretches the window to full width while the height
        // follows the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // With doShow false the content is built but stays hidden until the caller shows the
        // dialog.
        if (doShow)
            show();
    }

    void initWelcomeSimple(Context context) {
        dialogView = View.inflate(context, ResUtil.getId(context, "layout", "joysdk_dialog_welcome_p"), null);
        welcomeSimpleQuickRegBtn = (Button) dialogView.findViewById(ResUtil.getId(context, "id", "welcome_button_1"));
        welcomeSimpleLoginBtn = (Button) dialogView.findViewById(ResUtil.getId(context, "id", "welcome_button_2"));
        welcomeSimpleRegBtn = (Button) dialogView.findViewById(ResUtil.getId(context, "id", "welcome_button_3"));

        welcomePrivacyBtn1 = (CheckBox) dialogView.findViewById(ResUtil.getId(context, "id", "welcome_privacy_button_1"));
        welcomePrivacyBtn2 = (TextView) dialogView.findViewById(ResUtil.getId(context, "id", "welcome_privacy_button_2"));

        // The config key showPrivacy defaults to "1". Only the exact value "0" hides the privacy
        // row; any other value keeps it.
        String showPrivacy = PropertyUtil.getConfig(context,"showPrivacy","1");
        if(showPrivacy.equals("0"))
            dialogView.findViewById(ResUtil.getId(context, "id", "welcome_privacy_1")).setVisibility(View.GONE);

        // Quick registration waits for PrivacyDialog to report consent through onGo, passing in
        // the checkbox state. On consent the box is ticked on the UI thread and quickReg starts; a
        // successful reply closes the dialog, and parseRegUser stores the new account and logs it
        // in. onIgnore does nothing, so the screen simply stays.
        welcomeSimpleQuickRegBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyDialog.checkUserPrivacy(welcomePrivacyBtn1.isChecked(),mContext, new PrivacyDialog.Callback() {
                    @Override
                    public void onGo() {
                        Tools.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                welcomePrivacyBtn1.setChecked(true);
                            }
                        });
                        quickReg(new InternalResult() {
                            @Override
                            public void success(String jsonData) {
                                dismiss();
                                parseRegUser(jsonData,true);
                            }

                            @Override
                            public void fail(String msg) {
                                JoyNetSDK.getInstance().toast(msg);
                            }
                        });
                    }

                    @Override
                    public void onIgnore() {
                    }
                });
            }
        });

        // Marks where login was opened from before switching, so initLogin shows a back button
        // that leads to the welcome screen.
        welcomeSimpleLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginFromWelcome = true;
                init(mContext, DialogType.Login, true);
            }
        });
        // regFromWelcome makes initReg show a back button whose target is the welcome layout
        // rather than login.
        welcomeSimpleRegBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regFromWelcome = true;
                init(mContext, DialogType.Reg, true);
            }
        });

        // The privacy link passes false instead of the checkbox state. On onGo it only ticks the
        // checkbox and starts no request.
        welcomePrivacyBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyDialog.checkUserPrivacy(false, mContext, new PrivacyDialog.Callback() {
                    @Override
                    public void onGo() {
                        Tools.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                welcomePrivacyBtn1.setChecked(true);
                            }
                        });
                    }

                    @Override
                    public void onIgnore() {
                    }
                });
            }
        });
    }

    /**
     * Builds the welcome layout used when mUseFatLogin is set and looks up its four buttons.
     */
    void initWelcomeFat(Context context) {
        dialogView = View.inflate(context, ResUtil.getId(context, "layout", "joysdk_dialog_welcome1"), null);
        welcomeFatLoginRegBtn = (Button) dialogView.findViewById(ResUtil.getId(context, "id", "welcome1_button_1"));
        welcomeFatQuickRegBtn = (Button) dialogView.findViewById(ResUtil.getId(context, "id", "welcome1_button_4"));
        welcomeFatQQBtn = (Button) dialogView.findViewById(ResUtil.getId(context, "id", "welcome1_button_2"));
        welcomeFatWXBtn = (Button) dialogView.findViewById(ResUtil.getId(context, "id", "welcome1_button_3"));

        welcomeFatLoginRegBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        welcomeFatQuickRegBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        welcomeFatQQBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        welcomeFatWXBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    void initLogin(Context context) {
        dialogView = View.inflate(context, ResUtil.getId(context, "layout", "joysdk_dialog_login_p"), null);
        loginBackBtn = (LinearLayout) dialogView.findViewById(ResUtil.getId(context, "id", "login_imagebutton_1"));
        loginShowList = (ImageView) dialogView.findViewById(ResUtil.getId(context, "id", "login_imagebutton_2"));
        loginLoginBtn = (Button) dialogView.findViewById(ResUtil.getId(context, "id", "login_button_1"));
        loginRegBtn = (TextView) dialogView.findViewById(ResUtil.getId(context, "id", "login_button_reg"));
        loginListViewLin = (LinearLayout) dialogView.findViewById(ResUtil.getId(context, "id", "listview_line"));
        loginEditUsername = (EditText) dialogView.findViewById(ResUtil.getId(context, "id", "login_username"));
        loginEditPassword = (EditText) dialogView.findViewById(ResUtil.getId(context, "id", "login_password"));
        loginListView = (ListView) dialogView.findViewById(ResUtil.getId(context, "id", "lv"));
        loginQuickRegBtn = (TextView) dialogView.findViewById(ResUtil.getId(context, "id", "login_button_quickreg"));
        // showQuick works like showPrivacy: only the value "0" hides the quick registration link.
        String showQuick = PropertyUtil.getConfig(context,"showQuick","1");
        if(showQuick.equals("0")){
            loginQuickRegBtn.setVisibility(View.GONE);
        }
        loginShowPwd1 = (ImageView) dialogView.findViewById(ResUtil.getId(context, "id", "login_imagebutton_3_1"));// 显示密码图标
        loginShowPwd2 = (ImageView) dialogView.findViewById(ResUtil.getId(context, "id", "login_imagebutton_3_2"));// 隐藏密码图标

        loginPrivacyBtn1 = (CheckBox) dialogView.findViewById(ResUtil.getId(context, "id", "login_privacy_button_1"));
        loginPrivacyBtn2 = (TextView) dialogView.findViewById(ResUtil.getId(context, "id", "login_privacy_button_2"));

        String showPrivacy = PropertyUtil.getConfig(context,"showPrivacy","1");
        if(showPrivacy.equals("0"))
            dialogView.findViewById(ResUtil.getId(context, "id", "login_privacy_1")).setVisibility(View.GONE);

        // The back button stays hidden unless this login screen was opened from the welcome
        // screen. The flag is cleared right after it is read.
        if (!loginFromWelcome) {
            // 无法返回
            loginBackBtn.setVisibility(View.INVISIBLE);
        } else {
            loginFromWelcome = false;
        }

        // Prefills the form from the most recent account. The privacy box is ticked only when that
        // account's privacy value equals "1".
        if (!Account.isEmpty()) {
            Account.User user = Account.getLasterUser();
            loginEditUsername.setText(user.name);
            loginEditPassword.setText(user.pwd);
            loginPrivacyBtn1.setChecked(user.privacy.equals("1"));
        }

        // The account list starts hidden. Its visibility doubles as the open/closed state that the
        // arrow handler below toggles.
        loginListViewLin.setVisibility(View.INVISIBLE);
        loginShowList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored accounts a toast is shown instead of an empty list.
                if (Account.isEmpty()) {
                    int strid = ResUtil.getId(mContext, "string", "tip_nouser_record");
                    JoyNetSDK.getInstance().toast(mContext.getString(strid));
                } else {
                    if (loginListViewLin.getVisibility() == View.INVISIBLE) {
                        loginHistoryDown();
                    } else {
                        loginHistoryUp();
                    }

                }
            }
        });
        loginBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the welcome screen with the same layout choice. Because accounts may
                // exist at this point, initWelcome can reopen login instead, and that login screen
                // then has no back button.
                initWelcome(mUseFatLogin,true);
            }
        });
        loginLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, and the password goes through the same checkUName rule
                // as the name. For example, a 5-character password is rejected locally and no
                // request is sent.
                final String uName = loginEditUsername.getText().toString().trim();
                final String pwd = loginEditPassword.getText().toString().trim();

                if (!(checkUName(uName)&&checkUName(pwd))) {
                    int strid = ResUtil.getId(mContext, "string", "login_fail_username_pwd");
                    JoyNetSDK.getInstance().toast(mContext.getString(strid));
                    return;
                }

                PrivacyDialog.checkUserPrivacy(loginPrivacyBtn1.isChecked(),mContext, new PrivacyDialog.Callback() {
                    @Override
                    public void onGo() {
                        Tools.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                loginPrivacyBtn1.setChecked(true);
                            }
                        });
                        // login runs the request on a worker thread and calls these methods there.
                        // On success the dialog closes and loginSuccess stores the account and
                        // passes the reply to JoyNetSDK; on failure the server or exception
                        // message is shown.
                        login(uName, pwd, new InternalResult() {
                            @Override
                            public void success(String jsonData) {
                                dismiss();
                                loginSuccess(jsonData,uName,pwd);
                            }

                            @Override
                            public void fail(String desc) {
                                JoyNetSDK.getInstance().toast(desc);
                            }
                        });
                    }

                    @Override
                    public void onIgnore() {

                    }
                });
            }
        });
        loginRegBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening register from here gives it a back button that returns to login.
                regFromLogin = true;
                init(mContext, DialogType.Reg, true);
            }
        });
        loginQuickRegBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyDialog.checkUserPrivacy(loginPrivacyBtn1.isChecked(),mContext, new PrivacyDialog.Callback() {
                    @Override
                    public void onGo() {
                        Tools.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                loginPrivacyBtn1.setChecked(true);
                            }
                        });
                        quickReg(new InternalResult() {
                            @Override
                            public void success(String jsonData) {
                                dismiss();
                                parseRegUser(jsonData,true);
                            }

                            @Override
                            public void fail(String msg) {
                                JoyNetSDK.getInstance().toast(msg);
                            }
                        });
                    }

                    @Override
                    public void onIgnore() {
                    }
                });
            }
        });
        loginPrivacyBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyDialog.checkUserPrivacy(false, mContext, new PrivacyDialog.Callback() {
                    @Override
                    public void onGo() {
                        Tools.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                loginPrivacyBtn1.setChecked(true);
                            }
                        });
                    }

                    @Override
                    public void onIgnore() {
                    }
                });
            }
        });
        // The two eye icons swap visibility so that exactly one is shown. loginShowPwd1 reveals
        // the password as plain text and loginShowPwd2 masks it again.
        loginShowPwd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginShowPwd1.setVisibility(View.GONE);
                loginShowPwd2.setVisibility(View.VISIBLE);
                loginEditPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        });
        loginShowPwd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginShowPwd1.setVisibility(View.VISIBLE);
                loginShowPwd2.setVisibility(View.GONE);
                loginEditPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
    }

    void initReg(Context context) {
        dialogView = View.inflate(context, ResUtil.getId(context, "layout", "joysdk_dialog_registered_p"), null);
        regBackBtn = (LinearLayout) dialogView.findViewById(ResUtil.getId(context, "id", "registered_imagebutton_1"));
        regBtn = (Button) dialogView.findViewById(ResUtil.getId(context, "id", "registered_button_1"));
        regUsername = (EditText) dialogView.findViewById(ResUtil.getId(context, "id", "registered_username"));
        regPassword = (EditText) dialogView.findViewById(ResUtil.getId(context, "id", "registered_password_1"));
        regPassword2 = (EditText) dialogView.findViewById(ResUtil.getId(context, "id", "registered_password_2"));

        regPrivacyBtn1 = (CheckBox) dialogView.findViewById(ResUtil.getId(context, "id", "registered_privacy_button_1"));
        regPrivacyBtn2 = (TextView) dialogView.findViewById(ResUtil.getId(context, "id", "registered_privacy_button_2"));

        String showPrivacy = PropertyUtil.getConfig(context,"showPrivacy","1");
        if(showPrivacy.equals("0"))
            dialogView.findViewById(ResUtil.getId(context, "id", "registered_privacy_1")).setVisibility(View.GONE);


        regBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Computed before the flags are cleared at the end of this method, so the back button
        // remembers where register was opened from. If the reset ran before this line, the button
        // would always lead back to login.
        final DialogType returnType = regFromWelcome ? getWelcomeType() : DialogType.Login;
        regBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init(mContext, returnType, true);
            }
        });
        regBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String uName = regUsername.getText().toString().trim();
                final String pwd = regPassword.getText().toString().trim();
                final String pwd1 = regPassword2.getText().toString().trim();

                // Checks run in order: empty name or password, then the length and character rule
                // on both, then whether the two passwords match. The first failure shows its toast
                // and stops the handler.
                if (uName.length() == 0 || pwd.length() == 0) {
                    int strid = ResUtil.getId(mContext, "string", "username_or_pws_nil");
                    JoyNetSDK.getInstance().toast(mContext.getString(strid));
                    return;
                }
                if (!(checkUName(uName)&&checkUName(pwd))) {
                    int strid = ResUtil.getId(mContext, "string", "login_fail_username_pwd");
                    JoyNetSDK.getInstance().toast(mContext.getString(strid));
                    return;
                }
                if (!pwd.equals(pwd1)) {
                    int strid = ResUtil.getId(mContext, "string", "password_isfail");
                    JoyNetSDK.getInstance().toast(mContext.getString(strid));
                    return;
                }
                PrivacyDialog.checkUserPrivacy(regPrivacyBtn1.isChecked(),mContext, new PrivacyDialog.Callback() {
                    @Override
                    public void onGo() {
                        Tools.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                regPrivacyBtn1.setChecked(true);
                            }
                        });
                        // On success, parseRegUser stores the reply's content and then logs in
                        // with the uname and password returned by the server, not the typed ones.
                        reg(uName, pwd, pwd1, new InternalResult() {
                            @Override
                            public void success(String jsonData) {
                                dismiss();
                                parseRegUser(jsonData,true);
                            }

                            @Override
                            public void fail(String desc) {
                                JoyNetSDK.getInstance().toast(desc);
                            }
                        });
                    }

                    @Override
                    public void onIgnore() {

                    }
                });

            }
        });

        regPrivacyBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyDialog.checkUserPrivacy(false, mContext, new PrivacyDialog.Callback() {
                    @Override
                    public void onGo() {
                        Tools.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                regPrivacyBtn1.setChecked(true);
                            }
                        });
                    }

                    @Override
                    public void onIgnore() {
                    }
                });
            }
        });

        // Register opened directly through init shows no back button. When either flag was set,
        // both are cleared so they cannot carry over into a later init.
        if (!regFromLogin && !regFromWelcome) {
            // 无法返回
            regBackBtn.setVisibility(View.INVISIBLE);
        } else {
            regFromWelcome = false;
            regFromLogin = false;
        }
    }

    /**
     * Deletes the most recent account after confirmation. The user is captured when the screen is
     * built, so later changes to the last user do not change which account is deleted. The
     * callback comes from init's extBundle.
     */
    void initDelAccount(Context context, final DefaultCallback defaultCallback) {
        dialogView = View.inflate(context, ResUtil.getId(context, "layout", "joysdk_dialog_del_account"), null);
        delAccountBackBtn = (LinearLayout) dialogView.findViewById(ResUtil.getId(context, "id", "delacc_imagebutton_1"));
        delAccountBtn = (Button) dialogView.findViewById(ResUtil.getId(context, "id", "delacc_button_2"));
        delAccountBtnNo = (Button) dialogView.findViewById(ResUtil.getId(context, "id", "delacc_button_1"));

        delAccountBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        delAccountBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final Account.User user = Account.getLasterUser();
        delAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh login with the stored credentials supplies the token that the delete
                // request needs. This success handler runs on login's worker thread, so the
                // follow-up request also runs off the UI thread.
                login(user.name, user.pwd, new InternalResult() {
                    @Override
                    public void success(String jsonData) {
                        try {
                            // A missing field or a request exception falls into the catch below,
                            // which shows the generic failure toast.
                            JSONObject obj = new JSONObject(jsonData).getJSONObject("content");
                            String uid = obj.getString("uid");
                            String uname = obj.getString("uname");

                            String url = PropertyUtil.getConfig(getContext(), "userCenter", "https://usercenter.example/user/") + "logOut";
                            HashMap<String, String> params = new HashMap<>();
                            params.put("joyid", uid);
                            params.put("token", obj.getString("token"));
                            String result = FJHttp.request(url, params, "GET");
                            SDKLog.d(result);
                            String error = resultCheck(result);
                            // resultCheck returns null only when status is positive. On success
                            // the local record is removed before the caller is told, with code 10
                            // and the event name shown.
                            if (error != null) {
                                JoyNetSDK.getInstance().toast(error);
                            } else {
                                Account.remove(uname);
                                dismiss();
                                defaultCallback.onCallback(10,"netsdk_del_account_succ",null);
                                JoyNetSDK.getInstance().toast("帐号删除成功!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JoyNetSDK.getInstance().toast("删除帐号失败，请重试!");
                        }
                    }

                    @Override
                    public void fail(String desc) {
                        JoyNetSDK.getInstance().toast("删除帐号失败，请重试!");
                    }
                });
            }
        });
    }

    /**
     * Changes the password of the most recent account. The name field is filled from that account
     * and disabled, so only the two password fields can be edited.
     */
    void initChangePwd(Context context) {
        dialogView = View.inflate(context, ResUtil.getId(context, "layout", "joysdk_dialog_change_pwd"), null);
        changePwdBackBtn = (LinearLayout) dialogView.findViewById(ResUtil.getId(context, "id", "changepwd_imagebutton_1"));
        changePwdBtn = (Button) dialogView.findViewById(ResUtil.getId(context, "id", "changepwd_button_1"));
        changePwdUsername = (EditText) dialogView.findViewById(ResUtil.getId(context, "id", "changepwd_username"));
        changePwdPassword = (EditText) dialogView.findViewById(ResUtil.getId(context, "id", "changepwd_password_1"));
        changePwdPassword2 = (EditText) dialogView.findViewById(ResUtil.getId(context, "id", "changepwd_password_2"));

        changePwdUsername.setEnabled(false);
        final Account.User user = Account.getLasterUser();
        changePwdUsername.setText(user.name);

        changePwdBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        changePwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String pwd = changePwdPassword.getText().toString().trim();
                final String pwd1 = changePwdPassword2.getText().toString().trim();

                // Validated like registration, except that only the new password goes through
                // checkUName, since the name is fixed.
                if (pwd.length() == 0) {
                    int strid = ResUtil.getId(mContext, "string", "username_or_pws_nil");
                    JoyNetSDK.getInstance().toast(mContext.getString(strid));
                    return;
                }
                if (!checkUName(pwd)) {
                    int strid = ResUtil.getId(mContext, "string", "login_fail_username_pwd");
                    JoyNetSDK.getInstance().toast(mContext.getString(strid));
                    return;
                }
                if (!pwd.equals(pwd1)) {
                    int strid = ResUtil.getId(mContext, "string", "password_isfail");
                    JoyNetSDK.getInstance().toast(mContext.getString(strid));
                    return;
                }

                // Logs in with the old stored password to get a token, then posts the new password
                // to modifypwd from the same worker thread.
                login(user.name, user.pwd, new InternalResult() {
                    @Override
                    public void success(String jsonData) {
                        try {
                            JSONObject obj = new JSONObject(jsonData).getJSONObject("content");
                            String uid = obj.getString("uid");
                            String uname = obj.getString("uname");

                            String url = PropertyUtil.getConfig(getContext(), "userCenter", "https://usercenter.example/user/") + "modifypwd";
                            HashMap<String, String> params = new HashMap<>();
                            params.put("uname", uname);
                            params.put("uid", uid);
                            params.put("token", obj.getString("token"));
                            params.put("newPwd", pwd);
                            String result = FJHttp.request(url, params, "POST");
                            SDKLog.d(result);
                            String error = resultCheck(result);
                            if (error != null) {
                                JoyNetSDK.getInstance().toast(error);
                            } else {
                                // Account.add records the new password locally before
                                // JoyNetSDK.switchAccount runs.
                                Account.add(uid, uname, pwd);
                                dismiss();
                                JoyNetSDK.getInstance().toast("密码修改成功!");
                                JoyNetSDK.getInstance().switchAccount();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JoyNetSDK.getInstance().toast("修改密码失败，请重试!");
                        }
                    }

                    @Override
                    public void fail(String desc) {
                        JoyNetSDK.getInstance().toast("修改密码失败，请重试!");
                    }
                });
            }
        });
    }

    /**
     * Builds the payment screen. The chosen method index persists in the joysdk SharedPreferences
     * under pay_type_select, so the previous choice is preselected next time.
     */
    void initPay(final Context context) {
        dialogView = View.inflate(context, ResUtil.getId(context, "layout", "joysdk_dialog_pay"), null);
        payName = (TextView) dialogView.findViewById(ResUtil.getId(context, "id", "pay_username"));
        payProduct = (TextView) dialogView.findViewById(ResUtil.getId(context, "id", "pay_name"));
        payAmount= (TextView) dialogView.findViewById(ResUtil.getId(context, "id", "pay_prices_1"));
        payRadioGroup = (RadioGroup) dialogView.findViewById(ResUtil.getId(context, "id", "radioGroup1"));
        payType1 = (RelativeLayout) dialogView.findViewById(ResUtil.getId(context, "id", "pay_type_1"));
        payType2 = (RelativeLayout) dialogView.findViewById(ResUtil.getId(context, "id", "pay_type_2"));
        paySubmit = (Button) dialogView.findViewById(ResUtil.getId(context, "id", "pay_button_1"));
        payClose = (LinearLayout) dialogView.findViewById(ResUtil.getId(context, "id", "pay_imagebutton_2"));

        final SharedPreferences settings = context.getSharedPreferences("joysdk", Context.MODE_PRIVATE);
        // Defaults to 0, the first child. The child at the stored index is cast to RadioButton, so
        // the group's children at these positions must be radio buttons.
        int index = settings.getInt("pay_type_select",0);
        ((RadioButton)payRadioGroup.getChildAt(index)).setChecked(true);


        // Whole rows are clickable: row 1 checks child 0 and row 2 checks child 1. Either one
        // fires the change listener below, which saves the index.
        payType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payRadioGroup.check(payRadioGroup.getChildAt(0).getId());
            }
        });

        payType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payRadioGroup.check(payRadioGroup.getChildAt(1).getId());
            }
        });

        payRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Converts the checked view id back to its position in the group; for example,
                // checking the second button saves 1.
                int index = group.indexOfChild(group.findViewById(checkedId));
                settings.edit().putInt("pay_type_select",index).apply();
            }
        });

        paySubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit reads the index from preferences rather than from the group, relying on
                // the change listener having saved every selection. With nothing saved it sends 0.
                int index = settings.getInt("pay_type_select",0);
                JoyNetSDK.getInstance().goToPay(index);
                dismiss();
            }
        });

        payClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Has an effect only while the pay screen is current, because resetViewRef nulls these fields
     * whenever another screen is built. Called before init with Pay, it does nothing.
     */
    public void refreshPayInfo(String name,String product,String money){
        if(payName!=null&&payProduct!=null&&payAmount!=null){
            payName.setText(name);
            payProduct.setText(product);
            payAmount.setText(money);
        }
    }

    /**
     * Rewrites the reply before passing it on: content gains user_type 3, and uid and uname are
     * taken from the reply, replacing the typed name. If the JSON fails to parse, uid stays null
     * and the typed name and the original string are used. The account becomes the last user and
     * is stored with the password that was sent.
     */
    private void loginSuccess(String jsonData,String uName,String pwd){
        String uid = null;
        try {
            JSONObject temp = new JSONObject(jsonData);
            JSONObject dataObj = temp.optJSONObject("content");
            uid = dataObj.optString("uid");
            uName = dataObj.optString("uname");
            dataObj.put("user_type",3);
            temp.put("content",dataObj);
            jsonData = temp.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Account.setLastUser(uName);
        Account.add(uid,uName,pwd);
        JoyNetSDK.getInstance().setLoginData(jsonData);
    }

    private void loginHistoryDown() {
        // Flipping the arrow icon vertically marks the list as open; loginHistoryUp restores scale
        // 1.
        loginShowList.setScaleY(-1);
        loginListViewLin.setVisibility(View.VISIBLE);
        String[] userNames = Account.getUserNames();

        // A new adapter is built from the current names each time the list opens, so it reflects
        // the accounts stored at that moment.
        loginAdapter = new UserListAdapter(userNames, mContext, new UserListAdapter.AdapterListener() {

            @Override
            public void onDel(String info, int count) {

                // When the count reaches 0, the list collapses and the whole form is cleared.
                if (count == 0) {// 如果已经删空了，则收起记录并清空文本框内容
                    loginHistoryUp();
                    loginEditUsername.setText("");
                    loginEditPassword.setText("");
                    loginPrivacyBtn1.setChecked(false);
                }

                // Deleting the account currently shown in the form also clears the form, so no
                // removed credentials remain in it to submit.
                if (info.equals(loginEditUsername.getText().toString())) {
                    loginEditUsername.setText("");
                    loginEditPassword.setText("");
                    loginPrivacyBtn1.setChecked(false);

                }
                //更改数据
                Account.remove(info);

            }

            @Override
            public void onClick(String info) {

                loginHistoryUp();
                // Choosing an entry makes it the last user and fills the form with its stored
                // name, password and privacy choice.
                Account.setLastUser(info);
                Account.User user = Account.getUser(info);
                loginEditUsername.setText(user.name);
                loginEditPassword.setText(user.pwd);
                loginPrivacyBtn1.setChecked(user.privacy.equals("1"));

            }
        });
        loginListView.setAdapter(loginAdapter);
        // Text input is locked while the list is open, so the form can change only by picking an
        // entry. loginHistoryUp unlocks it.
        loginEditUsername.setEnabled(false);// 输入框不可用
        loginEditPassword.setEnabled(false);
    }

    private void loginHistoryUp() {
        loginShowList.setScaleY(1);
        loginListViewLin.setVisibility(View.INVISIBLE);
        // Detaching the adapter means the next loginHistoryDown builds the list from fresh account
        // data.
        loginListView.setAdapter(null);
        loginAdapter = null;
        loginEditUsername.setEnabled(true);// 输入框可用
        loginEditPassword.setEnabled(true);
    }

    // 长度 6-20，只允许数字、字母、'@' 和 '.'
    private boolean checkUName(String str) {
        // For example, "abc12" fails on length (5), "user_name1" fails on the underscore, and
        // "player.01@x" passes. Only ASCII letters count, so accented or CJK characters are
        // rejected.
        if (str.length() < 6 || str.length() > 20) {
            return false;
        }
        for (int i = 0; i < str.length(); ++i) {
            char c = str.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '@' || c == '.')
                continue;
            return false;
        }
        return true;
    }

    /**
     * Shows the loading indicator on the caller's thread, then sends the POST on a new thread.
     * callbak is called on that thread, and hideLoading runs in finally, so it follows success,
     * failure and exceptions alike.
     */
    private void reg(final String uname, final String pwd, final String pwd1, final InternalResult callbak) {
        JoyNetSDK.getInstance().showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = PropertyUtil.getConfig(getContext(), "userCenter", "https://usercenter.example/user/") + "reg";
                HashMap<String, String> params = new HashMap<>();
                params.put("uname", uname);
                // nname is always the fixed value netgame. Channel and app ids come from config,
                // with empty defaults.
                params.put("nname", "netgame");
                params.put("password", pwd);
                params.put("channel_id", PropertyUtil.getConfig(getContext(), "lt_channelid", ""));
                params.put("app_id", PropertyUtil.getConfig(getContext(), "lt_appid", ""));
                params.put("uuid", Norvofen.getInstance().getUuid());
                try {
                    String result = FJHttp.request(url, params, "POST");
                    String error = resultCheck(result);
                    if (error == null) {
                        callbak.success(result);
                    } else {
                        callbak.fail(error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callbak.fail(e.getMessage());
                } finally {
                    JoyNetSDK.getInstance().hideLoading();
                }
            }
        }).start();

    }

    /**
     * Same threading as reg, but sends only the channel, app and device uuid, by GET. The server
     * chooses the credentials, which parseRegUser reads from the reply.
     */
    private void quickReg(final InternalResult callback){
        JoyNetSDK.getInstance().showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = PropertyUtil.getConfig(getContext(), "userCenter", "https://usercenter.example/user/") + "quickReg";
                HashMap<String, String> params = new HashMap<>();
                params.put("channel_id", PropertyUtil.getConfig(getContext(), "lt_channelid", ""));
                params.put("app_id", PropertyUtil.getConfig(getContext(), "lt_appid", ""));
                params.put("uuid", Norvofen.getInstance().getUuid());
                try {
                    String result = FJHttp.request(url, params, "GET");
                    String error = resultCheck(result);
                    if (error == null) {
                        callback.success(result);
                    } else {
                        callback.fail(error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.fail(e.getMessage());
                } finally {
                    JoyNetSDK.getInstance().hideLoading();
                }
            }
        }).start();
    }

    /**
     * Used by the login button, the registration follow-up, the password change and account
     * deletion. Any exception, including a network error, reaches fail with its message, which may
     * be null.
     */
    private void login(final String uname, final String pwd, final InternalResult callbak) {
        JoyNetSDK.getInstance().showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = PropertyUtil.getConfig(getContext(), "userCenter", "https://usercenter.example/user/") + "login";
                HashMap<String, String> params = new HashMap<>();
                params.put("uname", uname);
                params.put("password", pwd);
                try {
                    String result = FJHttp.request(url, params, "POST");
                    String error = resultCheck(result);
                    if (error == null) {
                        callbak.success(result);
                    } else {
                        callbak.fail(error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callbak.fail(e.getMessage());
                } finally {
                    JoyNetSDK.getInstance().hideLoading();
                }
            }
        }).start();
    }

    /**
     * Returns null for success and an error text otherwise. A reply succeeds only when status is a
     * positive integer: {"status":1} gives null, {"status":0,"msg":"x"} gives x, and a reply
     * without status counts as 0 and gives msg or the default text. Text that is not JSON returns
     * the parser's message.
     */
    private String resultCheck(String jsonStr){
        int status;
        String msg;
        try {
            JSONObject obj = new JSONObject(jsonStr);
            status =obj.optInt("status");
            msg = obj.optString("msg", "未知错误");
        } catch (JSONException e) {
            e.printStackTrace();
            return e.getMessage();
        }
        if(status>0){
            return null;
        }else {
            return msg;
        }
    }

    /**
     * Stores the account from the reply's content (uid, uname, password) and returns it at once;
     * with doLogin, the login then runs on a worker thread. If that login fails, the message is
     * shown and the login screen is rebuilt so the user can retry. A parse error returns null and
     * nothing is logged in.
     */
    private Account.User parseRegUser(String jsonData,boolean doLogin){
        try {
            JSONObject obj = new JSONObject(jsonData).optJSONObject("content");
            final Account.User user = Account.add(obj.optString("uid"),obj.optString("uname"),obj.optString("password"));
            if(doLogin){
                login(user.name, user.pwd, new InternalResult() {
                    @Override
                    public void success(String jsonData) {
                        loginSuccess(jsonData,user.name,user.pwd);
                    }

                    @Override
                    public void fail(String desc) {
                        JoyNetSDK.getInstance().toast(desc);
                        init(mContext, DialogType.Login, true);
                    }
                });
            }
            return user;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
