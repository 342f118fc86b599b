/*
 * Sends one teacher's registration data to a server whose URL comes from the app's manifest
 * meta-data, and reports the outcome through a listener. execute copies the context, teacher and
 * listener from its first PostParams into fields, then calls postData, which reads those fields.
 * postData checks that the server is reachable, sends the teacher fields as a URL-encoded GET
 * query and reads the whole reply into a string. A 200 reply containing "invalid" is reported as
 * onPostFailed("Invalid"), and any other 200 reply goes to onPostComplete. A non-200 status or any
 * exception is reported as onPostFailed("Server Unreachable").
 */
package com.taltarex.btebinfo.http.services;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.taltarex.btebinfo.models.Teacher;
import com.taltarex.btebinfo.sync.Network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class TeacherHttpService 
{  
    private Context context = null;
    private Teacher teacher = null;
    private TeacherClient.PostListener listener = null;
    
     
    /**
     * Only params[0] is read and any further entries are ignored. An empty array throws before the
     * try block, so no listener callback runs.
     */
    protected void execute(PostParams... params) 
    {    	
    	// postData reads these fields rather than taking arguments, so they must be assigned
    	// before it is called.
    	context	=	params[0].context;
    	teacher =	params[0].teacher;
    	listener	=	params[0].listener;
    	
    	try
    	{
    		String potstString = new String();
    		potstString	=	postData();
	    	if(potstString!=null)
	    	{
	    		// postData maps any 200 reply containing lowercase "invalid" to exactly "Invalid",
	    		// so this check catches that case.
	    		if(potstString.equals("Invalid"))
	    			listener.onPostFailed("Invalid");
	    		else
	    			listener.onPostComplete(potstString);
	    	}
    	}catch(Exception ex)
    	{
    		// The same message covers every failure, whether it is missing meta-data, an
    		// unreachable server, an encoding error or a non-200 status.
    		listener.onPostFailed("Server Unreachable");
    	}    
    }
    
    private String postData() throws ClientProtocolException, IOException, PackageManager.NameNotFoundException
    {
    	String answer = "";
    	DefaultHttpClient httpClient = new DefaultHttpClient();
    	InputStream inputStream = null;
        String post_result = null;
        // If the manifest has no meta-data or no "teacher_reg_server_url" entry, the
        // urlInfo.toString() calls below throw. execute catches that and reports "Server
        // Unreachable".
        ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    	Object urlInfo = ai.metaData.get("teacher_reg_server_url");
    	if(!Network.isServerReachable(urlInfo.toString())){
    		throw new DataTransmissionException("Server Unreachable");
    	}
		
    	// Each value is URL-encoded, so a code such as "T 01" is sent as RegCode=T+01. A null
    	// value is sent as the text "null".
    	String SERVER_URL_POST = urlInfo.toString()+"?RegCode="+encodeParam(teacher.getTeacherCode())+"&InstituteCode="+encodeParam(teacher.getInstitute().getInstituteCode())+"&Name="+encodeParam(teacher.getTeacherName())+"&Address="+encodeParam(teacher.getTeacherAddress())+"&RegDate="+encodeParam(teacher.getEntryDate());
    	       
        HttpGet httpget = new HttpGet(SERVER_URL_POST);
        HttpResponse response = httpClient.execute(httpget);
        inputStream = response.getEntity().getContent();
        post_result = getStringFromInputStream(inputStream);
        
    	// The body is read before the status is checked, so a non-200 reply is still consumed
    	// before the exception is thrown.
    	if(response.getStatusLine().getStatusCode()==200 && post_result.contains("invalid")){
    		//Teacher code information's are invalid
    		answer = "Invalid";
    	}
    	else if(response.getStatusLine().getStatusCode()!=200){
    		//server connection error occured
    		throw new DataTransmissionException("Server Unreachable");
    	}
    	else{
    		answer = post_result;
    	}
    	return answer;
	
    }
    
    // URL-encode a query parameter value; a missing value is sent as "null"
    private static String encodeParam(Object value) throws UnsupportedEncodingException {
    	return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }
    
    // convert inputstream to String
    private static String getStringFromInputStream(InputStream is) {
    	 
    	BufferedReader br = null;
    	StringBuilder sb = new StringBuilder();
     
    	String line;
    	try {
     
    		br = new BufferedReader(new InputStreamReader(is));
    		// readLine strips line terminators and nothing is added back, so a body of "ok\ndone"
    		// becomes "okdone".
    		while ((line = br.readLine()) != null) {
    			sb.append(line);
    		}
     
    	} catch (IOException e) {
    		// An I/O error is printed and the text read so far is still returned, so the caller
    		// may get a partial body.
    		e.printStackTrace();
    	} finally {
    		if (br != null) {
    			try {
    				br.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}
     
    	return sb.toString();
    }
    
    /**
     * Carries the three values that execute needs in a single argument.
     */
    public static class PostParams {
		public Context context;
		public Teacher teacher;
		public TeacherClient.PostListener listener;
		public PostParams(Context contextPush, Teacher teacherPush, TeacherClient.PostListener listenerPush) {
			context = contextPush;
			teacher = teacherPush;
			listener = listenerPush;
		}
	}
}
