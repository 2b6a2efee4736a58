// Stand-in for NetEase UIKit P2PMessageActivity: the plain one-to-one chat screen (layout nim_message_activity).
// Shows the session's messages through the registered view holders, adds incoming ones as they arrive, sends
// text, and offers the session customization's actions as buttons. Its title bar shows the peer's name and a report
// entry that opens ReportHrFragment for the peer and the job of the chat (that of the latest job card).
package com.netease.nim.uikit.business.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.ui.dialog.ReportHrFragment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class P2PMessageActivity extends AppCompatActivity {
    public static final String EXTRA_ACCOUNT = "account";
    /**
     * onCreate reads the customization from this static field; the UIKit screen gets it as an
     * extra of the starting intent.
     */
    public static SessionCustomization customization;

    private String account;
    private SessionCustomization mCustomization;
    private List<IMMessage> messages;
    private BaseMultiItemFetchLoadAdapter adapter;
    private RecyclerView list;
    private EditText input;

    private final Observer<List<IMMessage>> incoming = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> msgs) {
            for (IMMessage m : msgs) {
                if (account.equals(m.getSessionId())) add(m);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        mCustomization = customization;
        MsgService service = NIMClient.getService(MsgService.class);
        service.setChattingAccount(account, SessionTypeEnum.P2P);
        messages = service.queryMessageListBlock(account);
        adapter = new BaseMultiItemFetchLoadAdapter(messages);
        list = findViewById(R.id.nim_message_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        input = findViewById(R.id.nim_message_input);
        ((TextView) findViewById(R.id.nim_message_title)).setText(NimUIKit.getUserInfoProvider().getUserInfo(account).getName());
        findViewById(R.id.nim_message_report).setOnClickListener(v ->
                ReportHrFragment.newInstance(account, jobOfChat()).show(getSupportFragmentManager(), "report"));
        findViewById(R.id.nim_message_send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) return;
            IMMessage m = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text);
            if (mCustomization != null && !mCustomization.isAllowSendMessage(m)) return;
            input.setText("");
            sendMessage(m);
        });
        LinearLayout bar = findViewById(R.id.nim_message_actions);
        if (mCustomization != null && mCustomization.actions != null) {
            for (final BaseAction action : mCustomization.actions) {
                action.setContainer(new Container(this, account, SessionTypeEnum.P2P));
                Button b = new Button(this);
                b.setText(action.getTitleId());
                b.setOnClickListener(v -> action.onClick());
                bar.addView(b);
            }
        }
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, true);
    }

    public String getAccount() {
        return account;
    }

    /** The job of the latest message whose attachment names one (the job card), else "". */
    private String jobOfChat() {
        for (int i = messages.size() - 1; i >= 0; i--) {
            MsgAttachment a = messages.get(i).getAttachment();
            try {
                JSONObject data = a == null ? null : new JSONObject(a.toJson(false)).optJSONObject("data");
                if (data != null && data.has("jobId")) return data.getString("jobId");
            } catch (JSONException e) {
                // not a JSON attachment
            }
        }
        return "";
    }

    private void add(IMMessage m) {
        messages.add(m);
        adapter.notifyItemInserted(messages.size() - 1);
        list.scrollToPosition(messages.size() - 1);
    }

    public void sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        add(message);
    }

    public void sendMessageOverMessageFragment(IMMessage message) {
        sendMessage(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCustomization == null) return;
        if (mCustomization.actions != null) {
            for (BaseAction a : mCustomization.actions) a.onActivityResult(requestCode, resultCode, data);
        }
        mCustomization.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, false);
        NIMClient.getService(MsgService.class).setChattingAccount(null, SessionTypeEnum.None);
        super.onDestroy();
    }
}
