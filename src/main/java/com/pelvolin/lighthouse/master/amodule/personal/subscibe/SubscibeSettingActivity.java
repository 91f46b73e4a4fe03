/*
 * Lets the user choose subscriptions with switches and saves the choice at once as the
 * "channel_checked" string set. It gets the channel list from the saved state or from the
 * launching intent, and closes if neither has one. It adds one switch per channel of site "20"
 * beside three fixed switches, and maps each switch to the id it stores. It turns on the switches
 * whose ids are in the saved set. After each toggle it stores the ids of every checked switch and
 * marks the result as RESULT_OK.
 */
package com.pelvolin.lighthouse.master.amodule.personal.subscibe;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.master.consts.SiteId;
import com.pelvolin.lighthouse.master.http.entity.ChannelListReply;
import com.zcolin.gui.ZCheckTextView;
import com.zcolin.gui.ZKeySwitchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SubscibeSettingActivity extends BaseActivity implements ZCheckTextView.CheckedCallBack{

    /**
     * Maps each switch to the id saved when it is checked. Both restoring and saving go through
     * this map.
     */
    private HashMap<ZKeySwitchView, String> hashMap = new HashMap<>();
    private ArrayList<ChannelListReply.ChannleList> listChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribesetting);
        // Saved state is tried first, then the intent extra that SubscibeActivity passes.
        if(savedInstanceState!=null){
            listChannel = savedInstanceState.getParcelableArrayList("data");
        }
        if(listChannel==null){
            listChannel = getIntent().getParcelableArrayListExtra("data");
        }
        if(listChannel==null){
            ToastUtil.toastShort("数据传递错误");
            finish();
            return;
        }
        setToolbarTitle("订阅设置");

        ZKeySwitchView keyOne = getView(R.id.zkswitch_1);
        ZKeySwitchView keyTwo = getView(R.id.zkswitch_2);
        ZKeySwitchView keyThree = getView(R.id.zkswitch_3);
        LinearLayout llOne = getView(R.id.ll_diyishuju);
        // Each channel of site "20" gets its own switch, keyed by its channel_id.
        List<ChannelListReply.Channel> list = SiteId.getChannelListBySiteId("20", listChannel);
        for(ChannelListReply.Channel channel : list){
            ZKeySwitchView switchView = new ZKeySwitchView(mActivity);
            switchView.setKeyText(channel.channel);
            setItemData(switchView, channel.channel_id);
            llOne.addView(switchView);
        }
        // The fixed switches store "7", "1000444" and "8". SubscibeActivity expands each into
        // channels ("1000444" into those of site "20").
        setItemData(keyOne, "7");
        setItemData(keyTwo, "1000444");
        setItemData(keyThree, "8");

        // A switch is turned on only if its mapped id is in the saved set; null entries in the set
        // are skipped.
        Set<String> names=SPUtil.getStringSet("channel_checked");
        if(names!=null){
            Iterator<ZKeySwitchView> iterator = hashMap.keySet().iterator();
            while (iterator.hasNext()) {
                ZKeySwitchView next = iterator.next();
                for(String name:names){
                    if(name!=null&&name.equals(hashMap.get(next))){
                        next.setChecked(true);
                        break;
                    }
                }
            }
        }

        // Listeners are attached only after the saved checks are applied, so restoring them cannot
        // reach onCheckCallBack.
        Iterator<ZKeySwitchView> iterator = hashMap.keySet().iterator();
        while (iterator.hasNext()) {
            ZKeySwitchView next = iterator.next();
            next.setOncheckedListener(this);
        }
    }

    private void setItemData(ZKeySwitchView checkView, String siteId) {
        hashMap.put(checkView, siteId);
    }

    @Override
    public void onCheckCallBack(ZCheckTextView textView, int checkStatus) {
        // Marking RESULT_OK on any toggle makes SubscibeActivity rebuild its ids and refresh when
        // this screen closes.
        setResult(RESULT_OK);
        // The set is rebuilt from every switch rather than adjusted for the toggled one, so the
        // stored value always matches the current switch states.
        Set<String> names=new HashSet<>();
        Iterator<ZKeySwitchView> iterator = hashMap.keySet().iterator();
        while(iterator.hasNext()){
            ZKeySwitchView checkView = iterator.next();
            if(checkView.isChecked()){
                names.add(hashMap.get(checkView));
            }
        }
        SPUtil.putStringSet("channel_checked",names);
    }
}
