// Stand-in for the carrier's more-games screen: yes gives RESULT_OK, no RESULT_CANCELED.
package com.yodo1.added;

public class CMCCMGActivity extends CMCCExitActivity {

	@Override
	protected String message() {
		return "More games?";
	}
}
