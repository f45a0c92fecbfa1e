// Stand-in for net.tsz.afinal.core.AsyncTask of the afinal library (not served by Maven).
package net.tsz.afinal.core;

/**
 * afinal's copy of the platform AsyncTask: doInBackground runs on a worker thread, onPreExecute,
 * onProgressUpdate, onPostExecute and onCancelled on the main thread. This stand-in hands the work
 * to android.os.AsyncTask.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    private final Worker worker = new Worker();

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return worker.isCancelled();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return worker.cancel(mayInterruptIfRunning);
    }

    protected final void publishProgress(Progress... values) {
        worker.publish(values);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        worker.execute(params);
        return this;
    }

    private class Worker extends android.os.AsyncTask<Params, Progress, Result> {

        @Override
        protected void onPreExecute() {
            AsyncTask.this.onPreExecute();
        }

        @Override
        protected Result doInBackground(Params... params) {
            return AsyncTask.this.doInBackground(params);
        }

        @Override
        protected void onProgressUpdate(Progress... values) {
            AsyncTask.this.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Result result) {
            AsyncTask.this.onPostExecute(result);
        }

        @Override
        protected void onCancelled(Result result) {
            AsyncTask.this.onCancelled(result);
        }

        void publish(Progress[] values) {
            publishProgress(values);
        }
    }
}
