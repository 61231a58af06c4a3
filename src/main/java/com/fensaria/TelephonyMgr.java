package com.fensaria;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

/***
 *  TelePhonyManager 정보 관련 매니저
 */
public class TelephonyMgr {

	public TelephonyManager telMgr;

	final String TAG = "TelephonyManager";

	static TelephonyMgr _instance;

	public TelephonyMgr() {

		telMgr = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);

	}

	public static TelephonyMgr instance() {

		_instance = new TelephonyMgr();

		return _instance;

	}

	/***
	 * 기기의 전화 상태를 반환
	 * 
	 * @return
	 * 		0 (CALL_STATE_IDLE): 상태가 아무것도 없는 상태로 대기중
	 * 		1 (CALL_STATE_RINGING): 전화가 왔지만 받지 않은 상태 (벨이 울리는 중)
	 * 		2 (CALL_STATE_OFFHOOK): 전화 통화중
	 */
	private int getCallState() {

		return telMgr.getCallState();

	}
	

	private CellLocation getCellLocation() {

		return telMgr.getCellLocation();

	}

	/***
	 * 기기의 IMEI 번호
	 * 
	 * @return
	 */
	private String getDeviceId() {

		return telMgr.getDeviceId();
	}

	/***
	 * 기기의 SW 버전
	 * @return
	 */
	private String getDeviceSoftwareVersion() {

		return telMgr.getDeviceSoftwareVersion();

	}

	/***
	 * 네트워크의 ISO 국가코드
	 * @return
	 */
	private String getNetworkCountryIso() {

		return telMgr.getNetworkCountryIso();
	}


	/***
	 * 네트워크 operator (MCC+MNC)
	 *
	 * @return
	 */
	private String getNetworkOperator() {

		return telMgr.getNetworkOperator();

	}


	private String getNetworkOperatorName() {

		return telMgr.getNetworkOperatorName();

	}

	/***
	 * 기기의 현재 연결 타입
	 * 
	 * @return
	 * 		0 (NETWORK_TYPE_UNKNOWN): unknown network type
	 *      1 (NETWORK_TYPE_GPRS): GPRS 대역
	 *      2 (NETWORK_TYPE_EDGE): EDGE 대역
	 *      3 (NETWORK_TYPE_UMTS): UMTS 대역
	 *      4 (NETWORK_TYPE_CDMA): CDMA 대역
	 *      5 (NETWORK_TYPE_EVDO_0): EVDO 리비전 0 대역
	 *      6 (NETWORK_TYPE_EVDO_A): EVDO 리비전 A 대역
	 *      7 (NETWORK_TYPE_1xRTT) : 1xRTT 대역
	 *      8 (NETWORK_TYPE_HSDPA): HSDPA 대역
	 *      9 (NETWORK_TYPE_HSUPA): HSUPA 대역
	 *      10 (NETWORK_TYPE_HSPA): HSPA 대역
	 *      11 (NETWORK_TYPE_IDEN): iDen 대역
	 *      12 (NETWORK_TYPE_EVDO_B): EVDO 리비전 B 대역
	 *      13 (NETWORK_TYPE_LTE): LTE 대역
	 *      14 (NETWORK_TYPE_EHRPD): eHRPD 대역
	 *      15 (NETWORK_TYPE_HSPAP): HSPA+ 대역
	 */
	private int getNetworkType() {

		return telMgr.getNetworkType();

	}

	/***
	 * 기기의 전화 타입
	 * 
	 * @return
	 * 		0 (PHONE_TYPE_NONE): 음성트래픽을 위해 아무것도 사용X
	 *      1 (PHONE_TYPE_GSM): GSM 사용
	 *      2 (PHONE_TYPE_CDMA): CDMA 사용
	 *      3 (PHONE_TYPE_SIP): SIP 사용
     *
	 */
	private int getPhoneType() {

		return telMgr.getPhoneType();

	}

	private String getSimCountryIso() {

		return telMgr.getSimCountryIso();

	}

	/***
	 * SIM operator (MCC+MNC)
	 * @return
	 */
	public String getSimOperator() {

		return telMgr.getSimOperator();

	}


	private String getSimOperatorName() {

		return telMgr.getSimOperatorName();

	}


	private String getSimSerialNumber() {

		return telMgr.getSimSerialNumber();

	}

	/***
	 * Sim Card Status
	 * @return
	 * 		0 (SIM_STATE_UNKNOWN): SIM 카드의 상태를 알 수 없음
	 *      1 (SIM_STATE_ABSENT): SIM 카드 없음.
	 *      2 (SIM_STATE_PIN_REQUIRED): 기기의 SIM이 PIN 잠금을 요구하는 것을 나타냄
	 *      3 (SIM_STATE_PUK_REQUIRED): 기기의 SIM이 PUK 잠금을 요구하는 것을 나타냄
	 *      4 (SIM_STATE_NETWORK_LOCKED): 기기의 SIM이 SIM 통신사 제한 잠금을 요구하는 것을 나타냄
	 *      5 (SIM_STATE_READY): 기기의 SIM이 사용가능
	 */
	public int getSimState() {

		return telMgr.getSimState();

	}

	private String getVoiceMailAlphaTag() {

		return telMgr.getVoiceMailAlphaTag();

	}

	private String getVoiceMailNumber() {

		return telMgr.getVoiceMailNumber();

	}

	private boolean hasIccCard() {

		return telMgr.hasIccCard();

	}

	private boolean isNetworkRoaming() {

		return telMgr.isNetworkRoaming();

	}


	private int getDataActivity() {

		return telMgr.getDataActivity();

	}

	private int getDataState() {

		return telMgr.getDataState();

	}

}
