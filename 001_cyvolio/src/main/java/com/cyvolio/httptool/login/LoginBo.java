package com.cyvolio.httptool.login;

import com.cyvolio.netty.httpserver.component.XLHttpRequest;
import com.cyvolio.proxy.ProxyFactory;
import com.cyvolio.proxy.socket.LoginProxy;
import com.cyvolio.spring.Config;
import com.cyvolio.util.DateStringUtil;
import com.cyvolio.util.Log;
import com.cyvolio.util.StringTools;
import com.cyvolio.util.codec.DigestUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class LoginBo {
	private static final Logger log = Log.getLogger();
	private static final LoginProxy loginProxy = ProxyFactory.getInstance().getLoginProxy();
	private static final DateStringUtil dsu = DateStringUtil.getInstance("yyMMddHHmmss");
	private static final int seccodeTimestampLen = dsu.getDateForamtPattern().length();
	private static final int seccodeLen = seccodeTimestampLen + 32;
	
	@Config(resetable=true)
	private String loginBoDigestKey = "YOUR_DIGEST_KEY";
	@Config
	private String loginBoEmptyIpKey = "iwantip";
	@Config(resetable=true)
	private String testingLoginUsers = "";
	private boolean testing = false;
	private final AtomicInteger testingIndex = new AtomicInteger();
	private List<MainParam> testingLoginUserIdList;
	
	public MainParam getTestingLoginUserId(XLHttpRequest request){
		if(testing){
			long reqUserId = request.getParameterLong("userid", -1);
			if(reqUserId==-1){
				return testingLoginUserIdList.get(testingIndex.getAndIncrement()%testingLoginUserIdList.size());
			}
			int reqIsVip = request.getParameterInteger("isvip", 0);
			String sessionId = request.getParameter("sessionid","req-session-"+reqUserId);
			return new MainParam(reqUserId, sessionId, reqIsVip);
		}
		return null;
	}
	
	public void setTestingLoginUsers(String testingLoginUsers) {
		this.testingLoginUsers = testingLoginUsers;
		if(!StringTools.isEmpty(testingLoginUsers)){
			List<MainParam> testingLoginUserIdListTmp = new ArrayList<MainParam>(2);
			for(String userInfo:StringTools.splitAndTrim(this.testingLoginUsers,",")){
				try{
					String[] item = StringTools.splitAndTrimAsArray(userInfo, ":");
					long userid = Long.valueOf(item[0]);
					int viplevel = item.length>1?Byte.valueOf(item[1]):0;
					testingLoginUserIdListTmp.add(new MainParam(userid,userid+"test-session-"+userid,viplevel));
				}catch(Exception e){
					log.error("",e);
				}
			}
			if(!testingLoginUserIdListTmp.isEmpty()){
				this.testingLoginUserIdList = testingLoginUserIdListTmp;
				testing = true;
				String info = "LoginBo Using testingLoginUserList:"+this.testingLoginUsers;
				System.err.println(info);
				log.error(info);
			}else{
				testing = false;
				testingLoginUserIdList = null;
			}
		}else{
			testing = false;
			testingLoginUserIdList = null;
		}
	}

	public String md5(String timeStamp,String userId,String sessionId,String loginIP) {
		String wantMd5Str = loginBoDigestKey+timeStamp+userId+sessionId+(StringTools.isEmpty(loginIP)?loginBoEmptyIpKey:loginIP);
		return DigestUtils.md5Hex(wantMd5Str);
	}
	
	/**
	 * @return seccode if success else null
	 */
	public String login(String sessionid,String loginIP){
		LoginProxy.LoginInfo loginInfo = loginProxy.validateSessionId(sessionid);
		if(loginInfo.isOk()){
			String now = dsu.now();
			return now + md5(now, loginInfo.getUserId()+"", sessionid, loginIP);
		}
		return null;
	}
	
	public boolean verify(String usr,String sessionId,String loginIP,String seccode){
		boolean matched = false;
		String newValue = null;
		String oriValue = null;
		if(seccode!=null&&seccode.length()==seccodeLen){
			String now = seccode.substring(0,seccodeTimestampLen);
			oriValue = seccode.substring(seccodeTimestampLen);
			newValue = md5(now,usr,sessionId,loginIP);
			matched = newValue.equals(oriValue);
		}
		return matched;
	}

}
