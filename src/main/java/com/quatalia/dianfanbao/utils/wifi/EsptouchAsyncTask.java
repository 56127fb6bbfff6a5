package com.quatalia.dianfanbao.utils.wifi;

import android.os.AsyncTask;

public class EsptouchAsyncTask extends AsyncTask<String, Void, Boolean> {
    //输入wifi名称和密码 执行配网工作
    String apSsid = "", apPassword = "";
    private volatile IEsptouchTask mEsptouchTask;//用于处理配网的逻辑

    public EsptouchAsyncTask() {
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Boolean doInBackground(String... params) {
        // params must hold the SSID at index 0 and the password at index 1; passing fewer than two
        // values throws ArrayIndexOutOfBoundsException.
        apSsid = params[0];
        apPassword = params[1];

        mEsptouchTask = new EsptouchTask(apSsid, apPassword);
        if (isCancelled()) {
            return false;
        }
        return mEsptouchTask.execute();
    }

    public void stopThread() {
        // the task is only created once doInBackground has started; a stop before that is seen
        // there as the cancel
        cancel(false);
        if (mEsptouchTask != null) {
            mEsptouchTask.interrupt();
        }

    }
}
