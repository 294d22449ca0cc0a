package cn.garmetra.ems.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.garmetra.ems.utils.ReceiverUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's fragments. onCreateView inflates setContentView(), binds it with ButterKnife
 * and calls initView with it. context is the activity while the fragment is attached (null after).
 * Broadcasts named with initBroadcast arrive in onMsgReceiver until the fragment's view is
 * destroyed.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected MyHandler myHandlder;
    private final List<ReceiverUtils> receivers = new ArrayList<>();

    protected abstract int setContentView();

    protected abstract void initView(View view);

    protected abstract void dealDatas(int what, Object obj);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A new handler on each view creation; messages still pending on an earlier one also reach
        // this fragment, as both hold it.
        myHandlder = new MyHandler(this);
        // Not attached here; the fragment manager adds the returned view to the container.
        View view = inflater.inflate(setContentView(), container, false);
        // Bound before initView, so the bound fields are ready in it.
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Receivers follow the view's lifetime, not the fragment's: they are unregistered here
        // even if the fragment stays attached.
        for (ReceiverUtils receiver : receivers) {
            receiver.unRegisterReceiver();
        }
        receivers.clear();
        super.onDestroyView();
    }

    public void handleMsg(int what, Object obj) {
    }

    /**
     * Receives the broadcasts with these actions in onMsgReceiver while the view lives.
     */
    protected void initBroadcast(String... actions) {
        // Needs the fragment attached, since the receiver is built on getActivity().
        ReceiverUtils receiverUtils = new ReceiverUtils(getActivity());
        receiverUtils.setActionsAndRegister(actions);
        receiverUtils.setOnReceiverListener(new ReceiverUtils.ReceiverListener() {
            @Override
            public void onReceive(String action, Intent intent) {
                onMsgReceiver(action, intent);
            }
        });
        receivers.add(receiverUtils);
    }

    protected void onMsgReceiver(String action, Intent intent) {
    }

    /**
     * Hands its messages to the fragment's handleMsg; it holds the fragment weakly.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<BaseFragment> fragment;

        public MyHandler(BaseFragment fragment) {
            // On the main looper, so handleMsg always runs on the main thread, whatever thread
            // sends.
            super(Looper.getMainLooper());
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment f = fragment.get();
            if (f != null) {
                f.handleMsg(msg.what, msg.obj);
            }
        }
    }
}
