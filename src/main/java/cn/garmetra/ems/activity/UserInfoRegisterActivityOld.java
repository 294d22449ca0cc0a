/*
 * Manages a list of stored users and a form for viewing, adding and editing one of them. Users are
 * read through DBManager's UserDao, grouped by UserListDao and shown in an always-expanded list
 * via UserExpandAdapter; picking one fills the form and the title. The form switches between a
 * read-only state (completeUserInfoStatus) and an edit state (updateUserInfostatus) that serves
 * both add and update. editStatus, updating and currentUserId decide which applies, and
 * currentUserId decides whether submit inserts or updates. The bottom bars and sex picker are
 * ViewStubs inflated on first use, so rgSex and tvSex exist only after one of the two state
 * methods has run.
 */
package cn.garmetra.ems.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.garmetra.ems.OldBaseActivity;
import cn.garmetra.ems.R;
import cn.garmetra.ems.adapter.UserExpandAdapter;
import cn.garmetra.ems.bluetooth.BluetoothHelper;
import cn.garmetra.ems.constants.Constants;
import cn.garmetra.ems.database.UserDao;
import cn.garmetra.ems.db.DBManager;
import cn.garmetra.ems.model.User;
import cn.garmetra.ems.model.UserListDao;
import cn.garmetra.ems.model.UserListEntity;
import cn.garmetra.ems.utils.DeviceUtils;
import cn.garmetra.ems.utils.DialogUtils;
import cn.garmetra.ems.utils.LogUtils;
import cn.garmetra.ems.utils.SPUtils;
import cn.garmetra.ems.utils.TimeUtils;
import cn.garmetra.ems.utils.ToastUtils;
import cn.garmetra.ems.widget.AddPopWindow;
import cn.garmetra.ems.widget.CustomExpandableListView;
import cn.garmetra.ems.widget.SlideView;

import com.cydatra.nfhelper.utils.JumpTo;
import com.cydatra.nfhelper.utils.Logs;
import com.cydatra.nfhelper.utils.SUtils;

import java.util.List;

public class UserInfoRegisterActivityOld extends OldBaseActivity implements SlideView.OnSlideListener {
    /**
     * The one SlideView currently left open, so onSlide can shrink it when another row starts
     * sliding.
     */
    private SlideView mLastSlideViewWithStatusOn;
    RadioGroup rgSex;
    ViewStub vs_info_register, vsSexchoose, vsSexChoosed, vs_info_cancel, vs_info_submit;
    View view_vs_register, view_sexchoose, view_sexChoosed, view_info_cancel, view_vs_submit;
    ImageView ivUpda;
    TextView tvSubmit, tvSex, tvCancel;
    TextView tv_registertime;
    /**
     * True while the form is in the edit state; while set, the add button is ignored so an edit in
     * progress is not wiped.
     */
    private boolean updating = false;
    UserExpandAdapter.Notifydelete notifydeleteCallback;
    UserExpandAdapter.Notifyitemclick notifyitemCallback;
    UserExpandAdapter adapter;
    /**
     * Grouping that feeds the adapter; it is replaced with a fresh instance before each reload
     * from the database, and initListener must run afterwards because the adapter keeps the lists
     * it was built with.
     */
    UserListDao mDataDao = new UserListDao();
    /**
     * User last shown or saved; cancel restores the form from it and the start button reads its
     * id.
     */
    User saveUser;
    List list;


    /**
     * Id of the user loaded into the form, or -1 when none is loaded, in which case submit inserts
     * a new row instead of updating.
     */
    long currentUserId = -1;
    int editStatus = 1;//0.view  1.add   2.update
    /**
     * Read in initView from the launching intent via JumpTo; when true, the start controls are
     * hidden and no Bluetooth reconnect is attempted.
     */
    boolean isGroup;
    @BindView(R.id.iv_userbirth)
    ImageView ivUserbirth;
    @BindView(R.id.iv_heigh_expand)
    ImageView ivHeighExpand;
    @BindView(R.id.iv_userheigh)
    ImageView ivUserheigh;
    @BindView(R.id.iv_weight_expand)
    ImageView ivWeightExpand;
    @BindView(R.id.iv_userweight)
    ImageView ivUserweight;
    @BindView(R.id.iv_bitrhexpand)
    ImageView ivBitrhexpand;
    @BindView(R.id.iv_useradd)
    ImageView ivUseradd;
    @BindView(R.id.iv_usericon)
    ImageView ivUsericon;
    @BindView(R.id.iv_useremail)
    ImageView ivUseremail;
    @BindView(R.id.iv_usersex)
    ImageView ivUsersex;
    @BindView(R.id.iv_userphone)
    ImageView ivUserphone;
    @BindView(R.id.tv_newuser)
    TextView tvNewuser;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.ll_birth)
    LinearLayout llBirth;
    @BindView(R.id.tv_heigh)
    TextView tvHeigh;
    @BindView(R.id.ll_heigh)
    LinearLayout llHeigh;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.ll_weight)
    LinearLayout llWeight;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.lv_user)
    CustomExpandableListView lvUser;

    RadioButton rbMale;
    RadioButton rbFemale;
    @BindView(R.id.et_name)
    EditText etName;

    @Override
    protected void initView() {
        // Must be read before the title setup below, which hides the right-hand controls in the
        // group flow.
        isGroup=JumpTo.getBoolean(this);
        rl_title_banner.setBackgroundColor(getResources().getColor(R.color.useritemnormalbg));
        setLeftParamImg(R.drawable.back,DeviceUtils.getdimen2px(mContext,R.dimen.dp_21),DeviceUtils.getdimen2px(mContext,R.dimen.dp_48));
        setLeftParamTextAfterImg(getString(R.string.USER),ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,
                DeviceUtils.getdimen2px(this, R.dimen.dp_84),getResources().getColor(R.color.grouptrainingcolor),DeviceUtils.getdimen2px(this, R.dimen.dp_48));
        setRightParamTitle(getString(R.string.start),DeviceUtils.getdimen2px(mContext,R.dimen.dp_210),ViewGroup.LayoutParams.MATCH_PARENT,0,
                0,0, 0);
        setRightParamTextAfterImg("",ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,
                DeviceUtils.getdimen2px(this, R.dimen.dp_230),getResources().getColor(R.color.titlenametxtcolor),DeviceUtils.getdimen2px(this, R.dimen.dp_48));

        if(isGroup){
            tvAfterRightImg.setVisibility(View.GONE);
            tv_right_title.setVisibility(View.GONE);
        }
        // Both the banner and the text after the back image close the screen.
        rl_title_banner.setOnClickListener(view -> finish());
        tvAfterLeftImg.setOnClickListener(view-> finish());

        if(!isGroup){
            BluetoothHelper.getInstance().autoConnectPrevious(1);
        }

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_userinforegister;
    }

    @Override
    protected void initData() {
        // After the adapter deletes a user, the form is detached from any id and the list is
        // reloaded and rebound, which also re-selects the first remaining user or enters add mode
        // if none are left.
        notifydeleteCallback = new UserExpandAdapter.Notifydelete() {
            @Override
            public void callback() {
                currentUserId = -1;
                addListdatas();
                initListener();
            }
        };
        notifyitemCallback = new UserExpandAdapter.Notifyitemclick() {
            @Override
            public void callback(int groupPostion, int childPosition) {
                // Positions come from the adapter and index the same grouped lists the adapter was
                // built from in initListener.
                User user = mDataDao.getDataEntities().get(groupPostion).getDatas().get(childPosition);
                saveUser = user;
                // The selection is stored right away, so other screens see it even if the start
                // button is never pressed.
                SUtils.saveStringData(UserInfoRegisterActivityOld.this, "USER_NAME", user.getName() + "");
                SUtils.saveStringData(UserInfoRegisterActivityOld.this, "user_id", user.getId() + "");
                assignUser(user);
                setName(user.getName());
                // Lets the adapter redraw the group that holds the newly selected child.
                adapter.refresh(lvUser, groupPostion);
                LogUtils.showXQLOG("UserId=" + saveUser.getId());
            }
        };

        // Loads and binds the list first, so saveUser and the ViewStubs are set before any click
        // can arrive.
        addListdatas();
        initListener();
        tv_right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty title means no user is selected, which setName("") produces in
                // addListdatas when the table has no named users.
                if (tvAfterRightImg.getText().toString().equals("")) {
                    ToastUtils.showSingleToast(mContext, mContext.getResources().getString(R.string.pleasechooseonperson));
                } else {
                    // Re-reads the row by saveUser's id, so the stored name and id are those in
                    // the database, not the possibly edited form.
                    User users = DBManager.getUserDao().queryBuilder().where(UserDao.Properties.Id.eq(saveUser.getId())).unique();
                    Long userId = users.getId();
                    String name = users.getName();
                    LogUtils.showXQLOG("saveSPuserId=" + userId);
                    SUtils.saveStringData(UserInfoRegisterActivityOld.this, "USER_NAME", name + "");
                    SUtils.saveStringData(UserInfoRegisterActivityOld.this, "user_id", userId + "");
                    Intent in = new Intent(UserInfoRegisterActivityOld.this,TrainingModeActivity.class);
                    mContext.startActivity(in);
                    // Stores the title text under a separate preference key through SPUtils, in
                    // addition to the SUtils values above.
                    SPUtils.setString(mContext, "user_name", tvAfterRightImg.getText().toString());
                }
            }
        });
        etName.requestFocus();
        etEmail.setFocusable(false);

    }

    /**
     * Only these four ids are bound by ButterKnife; iv_update, tv_cancel and tv_submit reach this
     * method because the state methods register this activity on those inflated views.
     */
    @OnClick({R.id.iv_useradd, R.id.ll_birth, R.id.ll_heigh, R.id.ll_weight})
    @Override
    public void onClick(View v) {
         switch (v.getId()) {
            // Enters update mode; editStatus is set before updateUserInfostatus because that
            // method picks the submit label from it.
            case R.id.iv_update:
                showSexChooser(true);
                editStatus = 2;
                updateUserInfostatus();
                break;
            case R.id.iv_useradd:
                if(updating){
                    return;
                }
                // clearUser also resets currentUserId to -1, so the coming submit inserts instead
                // of overwriting the user shown before.
                editStatus = 1;
                clearUser();
                updateUserInfostatus();
                break;
            case R.id.tv_cancel:
                // cancelUser blanks the fields but keeps currentUserId; assignUser then refills
                // them from saveUser and hides the sex picker again if a user exists.
                cancelUser();
                editStatus = 0;
                assignUser(saveUser);
                completeUserInfoStatus();
                break;
            // completeUserInfoStatus removes this view's click listener, including the one
            // ButterKnife set, so the date dialog opens only after updateUserInfostatus reattaches
            // it.
            case R.id.ll_birth:
                DialogUtils.showTimeChooseDialog(mContext, tvBirth);
                break;
            case R.id.ll_heigh:
                // Height and weight keep their listeners in the view state, so the read-only check
                // is done here instead.
                if(editStatus==0){
                    return;
                }
                // The third argument selects the popup's mode; height passes 1 and weight passes
                // 0.
                new AddPopWindow(this, this.tvHeigh, 1).showPopupWindow(llHeigh);
                break;
            case R.id.ll_weight:
                if(editStatus==0){
                    return;
                }
                new AddPopWindow(this, this.tvWeight, 0).showPopupWindow(llWeight);
                break;
            case R.id.tv_submit:
                addNewUser();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only a RESULT_OK for request 101 is acted on; the broadcast tells listeners with the
            // matching action to proceed.
            case 101:
                if(resultCode == Activity.RESULT_OK){
                    broadcastUpdate(Constants.IntentAction.BLUESERVICE_OPEN);
                }
                break;
        }
    }

    /**
     * Builds a User from the form, inserts or updates it depending on currentUserId, reloads the
     * whole list from the database with the saved user checked, and returns the form to the view
     * state.
     */
    private void addNewUser() {
        // The name must be non-empty; the first-character lookup below depends on this.
        if(TextUtils.isEmpty(etName.getText())){
            ToastUtils.showSingleToast(mContext, mContext.getResources().getString(R.string.namenull));
            return;
        }

        User user = new User();
        user.setName(etName.getText().toString());
        user.setBirth(tvBirth.getText().toString());
        // Drops the last two characters of the displayed text, the unit suffix added by assignUser
        // or the picker, so a text such as 170cm stores 170; a text shorter than two characters
        // makes substring throw.
        user.setHeigh(tvHeigh.getText().toString().substring(0, tvHeigh.getText().toString().length() - 2));
        user.setMail(etEmail.getText().toString());
        user.setWeight(tvWeight.getText().toString().substring(0, tvWeight.getText().toString().length() - 2));

        // Child 0 of the sex group maps to "0" and any other choice to "1", matching the codes
        // assignUser reads back.
        if (((RadioButton) rgSex.getChildAt(0)).isChecked()) {
            user.setSex("0");
        } else {
            user.setSex("1");
        }
        // The register-time view exists only once the register bar has been inflated; on an update
        // this keeps the time already shown for that user.
        if (tv_registertime != null) {
            user.setCreaTime(tv_registertime.getText().toString());
        }
        user.setTel(etPhone.getText().toString());
        user.setCharFirst(etName.getText().toString().substring(0, 1));

        saveUser = user;
        // An existing id means the form was loaded from a stored user, so that row is overwritten.
        if (currentUserId != -1) {
            user.setId(currentUserId);
            DBManager.getUserDao().update(user);
        } else {
            setName(user.getName());
            // A new user's creation time is today's date, replacing any value copied from the
            // register-time view above.
            user.setCreaTime(TimeUtils.getTime(System.currentTimeMillis(), TimeUtils.DATE_FORMAT_DATE));
            DBManager.getUserDao().insert(user);
        }
        tvNewuser.setVisibility(View.GONE);
        editStatus = 0;
        completeUserInfoStatus();

        // The session cache is cleared before the re-query, so the list holds fresh objects and
        // not cached ones carrying old checked flags.
        if (mDataDao != null) {
            mDataDao = new UserListDao();
            clearDaoCache();
        }

        list = DBManager.getUserDao().queryBuilder().where(UserDao.Properties.Name.isNotNull()).build().list();
        for (int i = 0; i < list.size(); i++) {
            // Relies on the insert or update having left an id on user, so the saved row can be
            // found and flagged as checked.
            if (user.getId().equals(((User) list.get(i)).getId())) {
                (((User) list.get(i))).setIsChecked("1");
            }
            mDataDao.add((User) list.get(i));
        }

        // Also sets currentUserId to the saved id, so a following update edits this row.
        assignUser(user);
        SUtils.saveStringData(this, "USER_NAME", user.getName() + "");
        SUtils.saveStringData(this, "user_id", user.getId() + "");

        // Rebinds the adapter because mDataDao was just replaced.
        initListener();
        sendBroadcast(new Intent("ADD_NEW_USER"));
    }

    /**
     * Reloads every user with a non-null name. With none, it switches to add mode with a blank
     * form and title; otherwise it selects the first child of the first group, fills the form from
     * it and shows the view state.
     */
    public void addListdatas() {
        // Cleared first so the query returns fresh entities, not objects cached by an earlier
        // load.
        clearDaoCache();
        list = DBManager.getUserDao().queryBuilder().where(UserDao.Properties.Name.isNotNull()).build().list();
        Log.i("XQLOG", "list:" + list.toString());
        // Empty result: the order matters, since clearUser runs with rgSex possibly null and
        // updateUserInfostatus then inflates the sex picker.
        if (SUtils.isEmptyArrays(list)) {
            clearUser();
            setName("");

            if (mDataDao != null) {
                mDataDao = new UserListDao();
            }
            initListener();
            tvNewuser.setVisibility(View.VISIBLE);
            updateUserInfostatus();
        } else {
            // Replaced with an empty grouping so users from an earlier load are not added twice.
            if (mDataDao != null) {
                mDataDao = new UserListDao();
            }

            // UserListDao does the grouping; the loop only feeds it rows in query order.
            for (int i = 0; i < list.size(); i++) {
                User user = ((User) list.get(i));
                mDataDao.add(user);
            }
            tvNewuser.setVisibility(View.GONE);
            completeUserInfoStatus();
            // The first entry is flagged as checked so the list marks the user that the form
            // shows.
            mDataDao.getDataEntities().get(0).getDatas().get(0).setIsChecked("1");
            User user = mDataDao.getDataEntities().get(0).getDatas().get(0);
            saveUser = user;
            setName(user.getName());
            assignUser(user);
        }
    }

    /**
     * Empties the whole session cache and then detaches all User entities, so the next query
     * builds new objects from the database.
     */
    private void clearDaoCache(){
        DBManager.getDaoSession().clear();
        DBManager.getDaoSession().getUserDao().detachAll();
    }

    /**
     * Blanks the form and forgets the loaded id, so the next submit inserts.
     */
    void clearUser() {
        currentUserId = -1;
        cancelUser();
    }

    /**
     * Resets the fields to empty text or the default birth, weight and height strings and selects
     * the first sex button, while keeping currentUserId; rgSex is null until the sex picker stub
     * has been inflated.
     */
    void cancelUser(){
        showSexChooser(true);
        etName.setText("");
        etEmail.setText("");
        etPhone.setText("");
        tvBirth.setText(mContext.getResources().getString(R.string.defaultbirth));
        tvWeight.setText(mContext.getResources().getString(R.string.defaultweight));
        tvHeigh.setText(mContext.getResources().getString(R.string.defaultheigh));
        if(rgSex!=null)(( RadioButton)rgSex.getChildAt(0)).setChecked(true);

    }

    /**
     * Fills the form, the sex picker and the title from user and makes it the current id. A null
     * user leaves everything as it was. An empty phone clears the field and an empty weight shows
     * the default weight.
     */
    void assignUser(User user) {
        if (user != null) {
            showSexChooser(false);
            // The form now refers to this row, so a submit in update mode writes to it.
            currentUserId = user.getId();
            etName.setText(user.getName());
            tvAfterRightImg.setText(user.getName());
            tvBirth.setText(user.getBirth());
            // Height gets the unit appended here, which addNewUser later strips by length.
            tvHeigh.setText(user.getHeigh() + mContext.getResources().getString(R.string.cm));
            etEmail.setText(user.getMail());
            // Unknown sex codes leave both the label and the radio group as they were.
            if ("1".equals(user.getSex())) {
                tvSex.setText(R.string.female);
                ((RadioButton) rgSex.getChildAt(1)).setChecked(true);
            }
            if ("0".equals(user.getSex())) {
                tvSex.setText(R.string.male);
                ((RadioButton) rgSex.getChildAt(0)).setChecked(true);
            }
            // A null or empty phone clears the field, so a previous user's number is not left
            // behind.
            if (user.getTel() != null && !("").equals(user.getTel())) {
                etPhone.setText(user.getTel());
            } else {
                etPhone.setText("");
            }
            if (user.getWeight() != null && !("").equals(user.getWeight())) {
                tvWeight.setText(user.getWeight() + mContext.getResources().getString(R.string.kg));
            } else {
                tvWeight.setText(mContext.getResources().getString(R.string.defaultweight));
            }
            Logs.i("time:::" + user.getCreaTime());
            // The register time is kept from the previous user when this one has none.
            if (!TextUtils.isEmpty(user.getCreaTime())) {
                tv_registertime.setText(user.getCreaTime());
            }
        }
    }

    public void initListener() {
        // A new adapter is built over the current grouping each time, so this must follow any
        // replacement of mDataDao.
        adapter = new UserExpandAdapter(mDataDao.getDataEntities(), this, notifydeleteCallback, notifyitemCallback, this);
        lvUser.setAdapter(adapter);
        //利用循环的方法来将二级列表全部显示出来，同时需要禁止二级列表的伸缩，如果不禁止二级列表伸缩，会导致二级列表显示混乱
        for (int i = 0; i < mDataDao.getDataEntities().size(); i++) {  //循环打开一级列表。
            lvUser.expandGroup(i);
        }
        // Returning true consumes the group click, so groups never collapse after being expanded
        // above.
        lvUser.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //禁用groupItem点击事件，一直保持打开。
                return true;
            }
        });
    }

    /** 用户信息编辑完成状态 显示注册 */
    void completeUserInfoStatus() {
        // Leaving edit mode lets the add button work again.
        updating = false;
        etName.setEnabled(false);
        etPhone.setEnabled(false);
        etEmail.setEnabled(false);
        tvHeigh.setEnabled(false);
        etName.setFocusable(false);
        etPhone.setFocusable(false);
        etEmail.setFocusable(false);
        tvHeigh.setFocusable(false);
        // Clearing the listener also removes ButterKnife's, so the date dialog cannot open in the
        // view state.
        llBirth.setOnClickListener(null);

        // A ViewStub inflates only once, so the stub and its inflated view are each looked up or
        // inflated only while still null.
        if (vs_info_register == null) {
            vs_info_register = findViewById(R.id.vs_info_bottom_register);
        }
        if (view_vs_register == null) {
            view_vs_register = vs_info_register.inflate();
        }
        // The update button and register-time view are taken from the inflated bar, and the update
        // button is routed into onClick.
        if (view_vs_register != null) {
            view_vs_register.setVisibility(View.VISIBLE);
            ivUpda = view_vs_register.findViewById(R.id.iv_update);
            tv_registertime = view_vs_register.findViewById(R.id.tv_registertime);
            ivUpda.setOnClickListener(this);
        }
        if (vs_info_submit != null) {
            vs_info_submit.setVisibility(View.GONE);
        }
        if (vs_info_cancel != null) {
            vs_info_cancel.setVisibility(View.GONE);
        }

        // The first state method to run inflates the sex picker, takes rgSex from it and styles
        // its buttons; later calls skip this.
        if (vsSexchoose == null) {
            vsSexchoose = findViewById(R.id.vs_sexchoose);
            view_sexchoose = vsSexchoose.inflate();
            rgSex = view_sexchoose.findViewById(R.id.rg_sex);
            intsexBtn();
        }
        // Inflates the text label that shows the chosen sex in the view state and takes tvSex from
        // it.
        if (vsSexChoosed == null) {
            vsSexChoosed = findViewById(R.id.vs_sexChoosed);
            view_sexChoosed = vsSexChoosed.inflate();
            tvSex = view_sexChoosed.findViewById(R.id.tv_sex);
        }

        if (vsSexChoosed == null) {
            vsSexChoosed = findViewById(R.id.vs_sexChoosed);
        }
        if (view_sexChoosed != null) {
            view_sexChoosed.setVisibility(View.VISIBLE);
        }

        if (vsSexChoosed != null) {
            vsSexChoosed.setVisibility(View.VISIBLE);
        }
        // All field icons switch to their normal images and the expand arrows are hidden, matching
        // the read-only fields.
        ivUsericon.setBackgroundResource(R.drawable.user_info_icon_noral);
        ivUserbirth.setBackgroundResource(R.drawable.user_info_birth_normal);
        ivUsersex.setBackgroundResource(R.drawable.user_info_sex_normal);
        ivUserheigh.setBackgroundResource(R.drawable.user_info_sex_heigh_normal);
        ivUserweight.setBackgroundResource(R.drawable.user_info_weight_normal);
        ivUserphone.setBackgroundResource(R.drawable.user_info_phone_normal);
        ivUseremail.setBackgroundResource(R.drawable.user_info_email_normal);
        ivBitrhexpand.setVisibility(View.GONE);
        ivHeighExpand.setVisibility(View.GONE);
        ivWeightExpand.setVisibility(View.GONE);
    }

    /**
     * Shows either the radio picker or the text label, never both; before the stubs are inflated
     * the missing views are skipped.
     */
    private void showSexChooser(boolean show){
        if(vsSexchoose != null) {
            vsSexchoose.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if(tvSex != null){
            tvSex.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Each button gets its own drawable instance, since bounds belong to one instance;
     * setCompoundDrawables draws it at the bounds given here, not at its intrinsic size.
     */
    private void intsexBtn() {
        if(view_sexchoose!=null){
            rbMale = view_sexchoose.findViewById(R.id.rb_male);
            rbFemale = view_sexchoose.findViewById(R.id.rb_female);

            Drawable maleDrawable = getResources().getDrawable(R.drawable.bg_userinfo_sex);
            maleDrawable.setBounds(DeviceUtils.getdimen2px(mContext, R.dimen.dp_4), DeviceUtils.getdimen2px(mContext, R.dimen.dp_4), DeviceUtils.getdimen2px(mContext, R.dimen.dp_27), DeviceUtils.getdimen2px(mContext, R.dimen.dp_27));
            rbMale.setCompoundDrawables(maleDrawable, null, null, null); //设置左图标
            rbMale.setCompoundDrawablePadding(DeviceUtils.getdimen2px(mContext, R.dimen.dp_18));

            Drawable femaleDrawable = getResources().getDrawable(R.drawable.bg_userinfo_sex);
            femaleDrawable.setBounds(DeviceUtils.getdimen2px(mContext, R.dimen.dp_4), DeviceUtils.getdimen2px(mContext, R.dimen.dp_4), DeviceUtils.getdimen2px(mContext, R.dimen.dp_27), DeviceUtils.getdimen2px(mContext, R.dimen.dp_27));
            rbFemale.setCompoundDrawables(femaleDrawable, null, null, null); //设置左图标
            rbFemale.setCompoundDrawablePadding(DeviceUtils.getdimen2px(mContext, R.dimen.dp_18));
        }
    }
    /**
     * 更新界面为修改状态
     */
    void updateUserInfostatus(){
        // Blocks the add button until completeUserInfoStatus clears it.
        updating = true;
        etName.setEnabled(true);
        etPhone.setEnabled(true);
        etEmail.setEnabled(true);

        etName.requestFocus();
        etPhone.requestFocus();
        etEmail.requestFocus();

        etName.setFocusableInTouchMode(true);
        etPhone.setFocusableInTouchMode(true);
        etEmail.setFocusableInTouchMode(true);

        etName.setFocusable(true);
        etPhone.setFocusable(true);
        etEmail.setFocusable(true);
        tvHeigh.	setFocusable(true);
        tvWeight.	setFocusable(true);

        // Reattaches the birth click that completeUserInfoStatus removed.
        llBirth.setOnClickListener(this);
        // On the first call the stub is only looked up and then inflated below; later calls make
        // the already inflated bar visible again.
        if(vs_info_submit==null){
            vs_info_submit = findViewById(R.id.vs_info_submit);
        }else {
            vs_info_submit.setVisibility(View.VISIBLE);
        }
        // The submit button is wired to onClick only once, when its bar is first inflated.
        if (view_vs_submit == null) {
            view_vs_submit = vs_info_submit.inflate();
            tvSubmit = view_vs_submit.findViewById(R.id.tv_submit);
            tvSubmit.setOnClickListener(this);
        }

        // The cancel bar follows the same look-up-or-show pattern as the submit bar.
        if (vs_info_cancel == null) {
            vs_info_cancel = findViewById(R.id.vs_info_cancel);
        } else {
            vs_info_cancel.setVisibility(View.VISIBLE);
        }
        if (view_info_cancel == null) {
            view_info_cancel = vs_info_cancel.inflate();
            tvCancel = view_info_cancel.findViewById(R.id.tv_cancel);
            tvCancel.setOnClickListener(this);
        }
        if (view_vs_submit == null) {
            view_vs_submit = vs_info_submit.inflate();
            tvSubmit = view_vs_submit.findViewById(R.id.tv_submit);
            tvSubmit.setOnClickListener(this);
        }
        // The label depends on editStatus, which callers set before calling this method: 2 shows
        // Update, anything else Create.
        if(tvSubmit != null){
            tvSubmit.setText(getString(editStatus == 2 ? R.string.Update : R.string.Create));
        }

        // The register bar is inflated if it never was and then hidden, so the view state can
        // later show it.
        if (vs_info_register == null) {
            vs_info_register = findViewById(R.id.vs_info_bottom_register);
        }
        if (view_vs_register == null) {
            view_vs_register = vs_info_register.inflate();
        }
        if(vs_info_register!=null){
            vs_info_register.setVisibility(View.GONE);
        }

        // Same one-time inflation of the sex picker as in completeUserInfoStatus, for when edit
        // mode is entered first, as with an empty user table.
        if (vsSexchoose == null) {
            vsSexchoose = findViewById(R.id.vs_sexchoose);
            view_sexchoose = vsSexchoose.inflate();
            rgSex = view_sexchoose.findViewById(R.id.rg_sex);
            intsexBtn();

        }
        if (vsSexChoosed == null) {
            vsSexChoosed = findViewById(R.id.vs_sexChoosed);
            view_sexChoosed = vsSexChoosed.inflate();
            tvSex = view_sexChoosed.findViewById(R.id.tv_sex);
        }
        // Visibility of the sex label within its bar is left to showSexChooser.
        if (view_sexChoosed != null) {
            view_sexChoosed.setVisibility(View.VISIBLE);
        }
        if (vsSexChoosed != null) {
            vsSexChoosed.setVisibility(View.GONE);
        }
        if (vsSexChoosed != null) {
            vsSexChoosed.setVisibility(View.VISIBLE);
        }

        // Field icons switch to their writing images and the expand arrows appear, matching the
        // now editable fields.
        ivUsericon.setBackgroundResource(R.drawable.user_info_icon_writing);
        ivUserbirth.setBackgroundResource(R.drawable.user_info_birth_write);
        ivUsersex.setBackgroundResource(R.drawable.user_info_sex_write);
        ivUserheigh.setBackgroundResource(R.drawable.user_info_sex_heigh_write);
        ivUserweight.setBackgroundResource(R.drawable.user_info_weight_write);
        ivUserphone.setBackgroundResource(R.drawable.user_info_phone_write);
        ivUseremail.setBackgroundResource(R.drawable.user_info_email_write);
        ivBitrhexpand.setVisibility(View.VISIBLE);
        ivHeighExpand.setVisibility(View.VISIBLE);
        ivWeightExpand.setVisibility(View.VISIBLE);

    }

    /**
     * Keeps at most one row slid open: any other open row is shrunk whenever a row slides.
     */
    @Override
    public void onSlide(View view, int status) {
        Log.i("XQLOG", "onsild view=" + view);
        // The same view sliding again is not shrunk.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }
        // status 2: the slide view has been opened
        if (status == 2) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }
    /**
     * Sends a plain broadcast carrying only the given action.
     */
    public void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    /**
     * Sets the title to the selected user's name; the start button reads this text to decide
     * whether a user is chosen.
     */
    void setName(String name){
        tvAfterRightImg.setText(name);
        // An empty name gets the title text color and any other name gets white.
        if("".equals(name)){
            tv_right_title.setTextColor(getResources().getColor(R.color.titlenametxtcolor));
        }else {
            tv_right_title.setTextColor(getResources().getColor(R.color.white));
        }
    }

}
