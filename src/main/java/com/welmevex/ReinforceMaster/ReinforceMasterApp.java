package com.welmevex.ReinforceMaster;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

/**
 * Holds the pending coin and ticket rewards, which the push service adds to and the game collects.
 * All preference reads and writes lock this instance.
 */
public class ReinforceMasterApp extends Application {
	//전체적인 환경 설정 및 결제 정보 보관을 담당한다.
	//1. shared_preference에 게임 설정/상태 저장 관리
	//2. 마지막 결제 정보 보관
	
	//게임 설정
	public static final int market_type = 0;	//0:구글 플레이스토어
	public static final int game_Notification_Id = 79154641;
	public static final String game_platform = "Android";
	public static final String game_Push_ProjectId = "YOUR_GCM_SENDER_ID";	//센더 ID
	public static final String Google_Play_Game_Id = "YOUR_PLAY_GAMES_APP_ID";	//구글플레이게임 ID
	public static final String market_sktstore_pid = "YOUR_SKTSTORE_PID";
	public static final String market_sktstore_appid = "YOUR_SKTSTORE_APP_ID";
	public static final String market_sktstore_mode = "release";
	public static final String market_sktstore_page = "1";

	public static final String market_naver_cpid = "YOUR_NAVER_CPID";
	public static final String market_naver_publickey = "YOUR_NAVER_PUBLIC_KEY";


	public static final String market_playstore_publickey = "YOUR_PLAYSTORE_PUBLIC_KEY";   //RSA public key
	public final String target_market = "Google_PlayStore";
	public static final String AD_UNIT_ID_FULL = "YOUR_AD_UNIT_ID_FULL";
	public static final String AD_UNIT_ID_BANNER = "YOUR_AD_UNIT_ID_BANNER";
	
	public static final String pref_name = "YkUpgradeKingConfig";
	public static final String pref_id_GooglePlay = "YKUKC_GooglePlay";
	public static final String pref_id_receivedCoin = "YKUKC_RecvCoin";
	public static final String pref_id_receivedTicket = "YKUKC_RecvTicket";
	public boolean m_bLogined;   //킹 로그인 완료 여부
	protected boolean m_bLoadedConfig;	//환경설정을 불러왔는가 유무
	protected boolean m_bConfigChanged;//환경설정이 변경되었는가 유무
	public int m_nReceivedCoin;	//상점에 코인이 갱신되었을 때 코인 확보 및 무한 지급 방지
	public int m_nReceivedTicket;	//상점에 티켓이 갱신되었을 때 티켓 확보 및 무한 지급 방지
	public SharedPreferences settings;
	protected String m_guestKey;
	public int m_iGooglePlay;   //구글 플레이게임 접속 유무 (0:unknown, 1:connected, 2:disconnected)
	protected String m_strPushKey;    //푸시 RegistrationKey
	protected boolean m_bShortcut;    //바탕화면 단축아이콘 생성 유무(설정값에 따라 생성 후 여부를 저장함)
	public int nowScene;      //현재 화면 및 팝업 씬 번호
	protected int m_iAuto3GConnect;
	
	public ReinforceMasterApp() {
		// Counts as foreground before any activity has resumed, because foregroundOrBackground has
		// not run yet.
		m_bInForeground = true;  //앱 최초 실행 시 true로 설정해야 함
		m_resumed = 0;
		m_paused = 0;
	}

	@Override
	public void onCreate() {
		nowScene = -1;
		m_iGooglePlay = 0;
		m_nReceivedCoin = 0;
		m_nReceivedTicket = 0;
		m_bLogined = false;
		m_bConfigChanged = false;
		m_bLoadedConfig = false;
		m_bShortcut = false;
		m_guestKey = "";

		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			// MODE_MULTI_PROCESS lets loadPref see reward counts committed by another process.
			settings = getSharedPreferences(pref_name, Context.MODE_PRIVATE|Context.MODE_MULTI_PROCESS);
		}
		else
		{
			settings = getSharedPreferences(pref_name, Context.MODE_PRIVATE);
		}// 쁘레프런스를 읽고 쓰기 위한 메모리로 로딩

		Log.i("KingPush","App onCreate");
		// Restores uncollected rewards, so they survive a process restart.
		loadPref();
	}
	
	@Override
	public void onTerminate() {
		// Android calls this only in emulated processes. On devices, the savePref calls in the
		// setters persist the changes.
		savePref();
	}
	
	//외부에서 환경설정을 가져가기 위한 public 함수
	public synchronized boolean loadPref()
	{
		if(settings==null)
		{
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
			{
				settings = getSharedPreferences(pref_name, Context.MODE_PRIVATE|Context.MODE_MULTI_PROCESS);
			}
			else
			{
				settings = getSharedPreferences(pref_name, Context.MODE_PRIVATE);
			}// 쁘레프런스를 읽고 쓰기 위한 메모리로 로딩
		}
		
        // Overwrites the in-memory counters with the stored values. An in-memory increment must be
        // committed before the next load, or it is lost. This also clears the changed flag,
        // dropping any unsaved change marks.
        m_iGooglePlay = settings.getInt(pref_id_GooglePlay, 0);
        m_nReceivedCoin = settings.getInt(pref_id_receivedCoin, 0);
		m_nReceivedTicket = settings.getInt(pref_id_receivedTicket, 0);
		m_bConfigChanged = false;
		m_bLoadedConfig = true;
		return true;
	}
	//외부에서 환경설정을 일부 변경하고 저장하기 위한 public 함수
	public synchronized boolean savePref()
	{
		boolean l_bConfigSaved = false;
		// Writes only when something is marked changed. If commit fails, the flag stays set, so a
		// later call tries again.
		if(m_bConfigChanged)
		{
			SharedPreferences.Editor prefEditor = settings.edit();
			prefEditor.putInt(pref_id_GooglePlay, m_iGooglePlay);
			prefEditor.putInt(pref_id_receivedCoin, m_nReceivedCoin);
			prefEditor.putInt(pref_id_receivedTicket, m_nReceivedTicket);
			if(prefEditor.commit()) {l_bConfigSaved = true;m_bConfigChanged = false;}
		}
		return l_bConfigSaved;
	}
	//config changed에 의존치 않고 강제로 재설정 데이터 반영, 게임내 보상/캐쉬 반영을 위해 사용
	public synchronized boolean savePrefForce()
	{
		boolean l_bConfigSaved = false;
		// Writes coin and ticket whatever the changed flag says. This is used when a reward must
		// reach storage immediately.
		SharedPreferences.Editor prefEditor = settings.edit();
		prefEditor.putInt(pref_id_receivedCoin, m_nReceivedCoin);
		prefEditor.putInt(pref_id_receivedTicket, m_nReceivedTicket);
		if(prefEditor.commit()) {l_bConfigSaved = true;m_bConfigChanged = false;}
		return l_bConfigSaved;
	}
	//===============================================
	//GCM Push Key를 환경설정값에 저장 함
	//===============================================
	public void savePushKey(String pushkey) {
		// Marks config changed only when the key differs from the current one.
		if(m_strPushKey==null || pushkey.compareTo(m_strPushKey)!=0)
		{
			m_strPushKey = pushkey;
			m_bConfigChanged = true;
		}
	}
	public String getPushKey() {return m_strPushKey;}
	public String getGuestKey() {return m_guestKey;}
	public void setGuestKey(String key) {m_guestKey = key;m_bConfigChanged = true;}
	//구글 플레이게임 로그인 유무 설정/확인 함
	//===============================================
	public int getGooglePlaySignin() {	return m_iGooglePlay;}
	public void setGooglePlaySignin(boolean signed) {
		// 1 means signed in and 2 means not signed in. The value stays 0 (unknown) until the first
		// call, and it is saved only when it changes.
		int signresult = 2;
		if(signed) signresult = 1;
		if(m_iGooglePlay != signresult) {
			m_iGooglePlay = signresult;
			m_bConfigChanged = true;
			savePref();
		}
	}
	//바탕화면에 단축 아이콘 생성 유무 확인
	//===============================================
	public boolean getShortcutCreate() {return m_bShortcut;}
	//바탕화면에 단축 아이콘 생성 완료 표시 함
	//===============================================
	public  void setShortcutCreate() {m_bShortcut = true;m_bConfigChanged = true;savePref();return;}
	
	//Preference에서 코인 수량 읽어서 반환, 코인을 획득한 경우엔 preference에 기록된 코인 갯수를 지급 후 preference값 클리어함(0),
	public synchronized int getReceivedCoin() {loadPref();
		// loadPref runs first so that rewards written by the push service are included. Zeroing
		// and saving ensures each reward is handed out once: stored 50 returns 50, and the next
		// call returns 0.
		int rcv = m_nReceivedCoin;
		if(m_nReceivedCoin>0) {m_nReceivedCoin=0;m_bConfigChanged=true;savePref();}
		return	rcv;
	}
	//Preference에서 티켓 수량 읽어서 반환, 티켓을 획득한 경우엔 preference에 기록된 티켓 갯수를 지급 후 preference값 클리어함(0),
	public synchronized int getReceivedTicket() {loadPref();
		int rcv = m_nReceivedTicket;
		if(m_nReceivedTicket>0) {m_nReceivedTicket=0;m_bConfigChanged=true;savePref();}
		return	rcv;
	}

	//Alarm 등록 안 함
	public boolean registAlarm() {
		return false;
	}
	
	//Alarm 해제 안 함
	public boolean removeAlarm() {
		return false;
	}
	
	//캐쉬 거래 정보를 저장 함
	public void saveLastCash(String target, int price, String txid, String appid, String receipt) {
		mCashTarget = target;
		mCashPrice = price;
		mCashTxid = txid;
		mCashAppid = appid;
		mCashReceipt = receipt;
		m_bConfigChanged = true;
		savePref();
	}
	//마지막 캐쉬 거래 정보를 반환 함
	public String[] getLastCashInfo() {
		// Before any saveLastCash, the string fields are null and the price reads "0".
		return new String[]{mCashTarget, "ReinforceMaster", ""+mCashPrice, mCashTxid, mCashAppid, mCashReceipt};//[target, suid(or appname), price, txid, appid(for playstore purchase), receipt(for playstore purchase)]
	}
	//캐쉬 거래가 완료되면 관련 정보 바로 clear함
	public void clearCashInfo(String txid) {
		mCashTarget = "";
		mCashPrice = 0;
		mCashTxid = "";
		mCashAppid = "";
		mCashReceipt = "";
		m_bConfigChanged = true;
		savePref();
	}
	public String getPlatform() {return game_platform;}
	public String getVersion() {
		//version name 얻어오는 코드
		String versionName = "0.0.1";
		try {
			versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return  versionName;
	}

	//결제/과금요청 후 요청 및 응답 대기의 기록
	protected String mCashTarget;
	protected int mCashPrice;
	protected String mCashTxid, mCashAppid, mCashReceipt;
	//====
	//라이프 사이클 처리 코드
	//====
	private boolean m_bInForeground;
	private int m_resumed;
	private int m_paused;

	public void onActivityResumed(Activity activity) {
		m_resumed++;
	}
	public void onActivityPaused(Activity activity) {
		m_paused++;
	}

	public void foregroundOrBackground() {
		
		// onActivityResumed() is executed while closing an activity
		// as resumed is executed before paused, so resumed=2, paused=1
		
		if (m_paused >= m_resumed) {
			if(m_bInForeground == true)	{
				m_bInForeground = false;
			}
		}
		else {//Activity가 onResume에 진입한 횟수가 더 많으면 전면화되었음을 의미 함
			m_bInForeground = true;
        }
	}
	public boolean getIsForeground() {
		return m_bInForeground;
	}
}
