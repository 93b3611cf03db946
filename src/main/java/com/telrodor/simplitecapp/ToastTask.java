/*
 * Runs as an AsyncTask that hands back its first string parameter from the background step and, in
 * onPostExecute, shows it in a long toast built from a custom layout. doInBackground copies the
 * Object array into a String array before computeResult, so every parameter must be a String or
 * the copy throws ArrayStoreException.
 */
package com.telrodor.simplitecapp;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fsecure.booster.speedup.clean.optimize.R;

public class ToastTask extends AsyncTask {

    Context context = null;
    String result;

    public ToastTask(Context context) {
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return computeResult(java.util.Arrays.copyOf(objects, objects.length, String[].class));
    }

    protected String computeResult(String... args) {
        // Needs at least one argument, since an empty call makes args[0] throw; later arguments
        // are ignored.
        result = args[0];
        return result;
    }

    @Override
    protected void onProgressUpdate(Object[] objects) {
        reportProgress((String[])objects);
    }

    protected void reportProgress(String... progress) {
        // Progress strings go to the AsyncTask base handler; the task itself shows nothing for
        // them.
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onPostExecute(Object o) {
        showToast((String)o);
    }

    protected void showToast(String toastData) {


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent because the toast, not a view hierarchy, hosts this layout.
        View layout = inflater.inflate(R.layout.toast_widget, null);

        ViewGroup group = (ViewGroup) layout.findViewById(R.id.toast_layout_root);

        TextView text = (TextView) group.findViewById(R.id.text);
        text.setText(toastData);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
