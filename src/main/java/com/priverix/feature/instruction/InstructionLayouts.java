/*
 * Builds a static map, filled once when the class is initialised, from instruction-type keys to
 * IntTripleStore entries that InstructionActivity looks up. Each store is created with a layout
 * resource and then receives triples of an anchor id, an overlay view id and an int that
 * UiHelper.positionPopupView uses for placement. The keys must match the "instruction_type" extras
 * that callers send.
 */
package com.priverix.feature.instruction;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.feature.contact.IntTripleStore;

import java.util.HashMap;
import java.util.Map;

public class InstructionLayouts {
	@SuppressWarnings("unchecked")
	public static final Map<String, IntTripleStore> layouts = buildLayouts();

    private static Map<String, IntTripleStore> buildLayouts() {
		Map<String, IntTripleStore> tmp = new HashMap<String, IntTripleStore>();

		IntTripleStore instructionStampManagement = new IntTripleStore(R.layout.instruction_stamp_management);

		instructionStampManagement.add(R.id.grabber, R.id.inst_stamp_gr_list, 2);
		tmp.put("instruction_stamp_management", instructionStampManagement);

		//トークインストラクション
		IntTripleStore instructionTalk = new IntTripleStore(R.layout.instruction_talk);

		// The language check runs only while the map is built, so a language change later in the
		// same process still gives the overlay chosen at first use.
		if(CommonUtils.isJapanese()){
			instructionTalk.add(R.id.talk_btn_option, R.id.inst_talk_btn_option_ja, 1);
		}else{
			instructionTalk.add(R.id.talk_btn_option, R.id.inst_talk_btn_option, 1);
		}

		instructionTalk.add(R.id.talk_notification_button, R.id.inst_talk_notification_button, 2);
		instructionTalk.add(R.id.talk_config_button, R.id.inst_talk_config_button, 2);
		tmp.put("instruction_private_talk", instructionTalk);

		//グループトークインストラクション
		IntTripleStore instructionGroupTalk = new IntTripleStore(R.layout.instruction_group_talk);
		instructionGroupTalk.add(R.id.icon_member_list_arrow, R.id.inst_icon_member_list_arrow, 2);
		instructionGroupTalk.add(R.id.talk_config_button, R.id.inst_talk_config_button, 2);
		tmp.put("instruction_multi_talk", instructionGroupTalk);
		return tmp;
	}
}
