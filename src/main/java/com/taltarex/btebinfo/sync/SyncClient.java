package com.taltarex.btebinfo.sync;

/**
 * Provides http post for the use importance data from the server.
 *
 */
public class SyncClient{



    public static  void get (String url,String customerId,final PostListener listener) {

        SyncHttpTask task = new SyncHttpTask() ;
        SyncHttpTask.GetParams params = new SyncHttpTask.GetParams(url,customerId,listener);
        task.execute(params);
    }


    public abstract static class PostListener{
        public abstract  void onPostComplete(String result);
        public abstract void onPostFailed(Exception e);
    }




}
