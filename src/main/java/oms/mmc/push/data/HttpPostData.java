/*
 * Sends a form-encoded POST to a fixed or given URL and returns the response body as text. The
 * first parameter's value is hashed with a salt, the second is Base64-encoded, and any others are
 * sent unchanged. The result is null when the status is not 200 or the request fails. A new client
 * is built for each call and shut down before returning.
 */
package oms.mmc.push.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.encryption.Base64;
import oms.mmc.encryption.MD5;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 对Url传递Post，获取通知的数据内容
 */
public class HttpPostData {
	
	private String mURL = "";
	
	public HttpPostData(String url) {
		super();
		this.mURL = url;
	}

	public HttpPostData() {
		// The no-argument constructor delegates to the single-argument one with a built-in
		// endpoint.
		this("http://push.example/api/androidPush.php");
	}
	
	public String getData(BasicNameValuePair ... params){
		String result = null;
			
			HttpPost httpRequest = new HttpPost(this.mURL);
			List<NameValuePair> param =new ArrayList<NameValuePair>();
			for (int i = 0; i < params.length; i++) {
				// Values are transformed by position, so callers must pass parameters in the order
				// the server expects. The loop runs outside the try block, so a null value in the
				// second parameter throws instead of returning null.
				if(i == 0){
					// 第一个参数加盐后取MD5，第二个参数Base64编码，其余原样传递
					String salt = "PUSH_SIGN_SALT_PLACEHOLDER";
					param.add(new BasicNameValuePair(params[i].getName(),
							MD5.getMD5Str(params[0].getValue()+salt).toLowerCase()));
				}else if(i == 1){
					// getBytes() uses the platform default charset, so non-ASCII values are
					// encoded from those bytes.
					param.add(new BasicNameValuePair(params[i].getName(), Base64.encode(params[1].getValue().getBytes())));
				}else{
					param.add(params[i]);
				}
			}
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(param,"UTF-8"));
				HttpResponse httpResponse = client.execute(httpRequest);
				// Only status 200 yields a body. Every other status leaves result null, and so
				// does every caught exception.
				if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
					result = EntityUtils.toString(httpResponse.getEntity());
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Running in finally releases connections on both success and failure. This is
				// needed because the client is never reused.
				client.getConnectionManager().shutdown();
			}
			return result;
	}

}
