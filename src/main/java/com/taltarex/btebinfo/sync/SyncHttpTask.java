/*
 * Posts a customer id to a URL on an AsyncTask background thread and reports the outcome to a
 * SyncClient.PostListener on the UI thread. doInBackground copies the URL, id and listener from
 * the first GetParams into fields. getData then sends the id as the form field "customerId" and
 * reads the reply. Any exception is stored and replaced by the marker "Not Available".
 * onPostExecute routes that marker, and a body of exactly "Used", to onPostFailed, and every other
 * body to onPostComplete.
 */
package com.taltarex.btebinfo.sync;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SyncHttpTask extends AsyncTask<SyncHttpTask.GetParams , Void,  String> {

    private String syncURL ;

    private String customerID ;

    private SyncClient.PostListener listener = null ;


    /**
     * Set only when getData throws. For a "Used" reply it stays null, so onPostFailed then
     * receives null.
     */
    private Exception httpPostException ;

    @Override
    protected String doInBackground(GetParams... params) {

        // Only params[0] is read; any further GetParams passed to execute are ignored.
        syncURL = params[0].syncURL ;

        customerID = params[0].ehubID ;

        listener = params[0].listener ;



        String result = new String();
        try{
            result=getData();
        }
        catch (Exception e){
            httpPostException = e ;
            result = "Not Available" ;

        }

        return result ;
    }

    @Override
    protected void onPostExecute( String resultString) {

        // The comparison is exact and case-sensitive, so a server body that is literally "Not
        // Available" also counts as a failure.
        if(resultString.equals("Not Available"))
            listener.onPostFailed(httpPostException);
        else if (resultString.equals("Used"))
            listener.onPostFailed(httpPostException);
        else
            listener.onPostComplete(resultString);
    }

    private String getData() throws ClientProtocolException, IOException,PackageManager.NameNotFoundException  {


        String responseString;


        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(syncURL);
        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
        urlParameters.add(new BasicNameValuePair("customerId",customerID));
        // Without an explicit charset this form entity uses the HttpClient default of ISO-8859-1,
        // unlike the UTF-8 encoding in RequestService.
        httppost.setEntity(new UrlEncodedFormEntity(urlParameters));
        HttpResponse response = httpClient.execute(httppost);
        InputStream is = response.getEntity().getContent();
        responseString = getStringFromInputStream(is);


        return responseString;
    }

    /**
     * Joins lines with no separator, so "a\nb" becomes "ab", and decodes with the platform default
     * charset. A read error is printed and the text read so far is returned.
     */
    private static String getStringFromInputStream(InputStream is) {
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    // Closing the reader also closes the wrapped response stream.
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();


    }




    /**
     * Carries the arguments from SyncClient.get into the task; ehubID is the value posted as the
     * customerId form field.
     */
    public static class GetParams {

        public SyncClient.PostListener listener ;

        public String syncURL ;

        public String ehubID ;

        public  GetParams (String url,String ehubID,SyncClient.PostListener postListener ){

            syncURL = url ;

            this.ehubID = ehubID ;

            listener = postListener ;
        }


    }



}
