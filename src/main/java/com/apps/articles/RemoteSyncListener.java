package com.apps.articles;

import android.util.Log;

import com.google.firebase.firestore.h;
import com.seltevex.MeteoMaroc;

import java.util.Map;

import vendor.data.services.common.tasks.CompleteListener;
import vendor.data.services.common.tasks.PendingTask;
import vendor.net.http.RequestFactory;
import vendor.net.http.builder.BodyBuilder;
import vendor.net.http.builder.RequestBuilder;
import vendor.net.http.builder.RequestCreator;
import vendor.net.http.builder.ResponseBuilder;
import vendor.net.http.builder.TimeoutBuilder;

class RemoteSyncListener
    implements CompleteListener<h>
{
    final ArticlesFragment owner;
    final String host;
    final Map params;

    RemoteSyncListener(ArticlesFragment parent, String host, Map params) {
        this.owner = parent;
        this.host = host;
        this.params = params;
    }

    @Override
    public void onComplete(PendingTask<h> task) {

        if (task.succeeded()) {

            h snapshot = task.result();
            if(snapshot.b() != null) {
                String parseString = this.owner.parseDocument(snapshot);
                Log.d("Firestore", snapshot.c() + " Firestore=> " + parseString);
            }

            this.owner.adapter.notifyDataSetChanged();
            if (this.owner.m() != null) {
                this.owner.m().setProgressBarIndeterminateVisibility(false);
            }

        } else {
            RequestCreator creator = RequestFactory.with(MeteoMaroc.getAppContext());

            // create the fetch url
            creator.request("POST", "http://" + this.host + "/api/indexstore.php");
            TimeoutBuilder timeoutBuilder = (RequestBuilder) creator;
            timeoutBuilder.setTimeout(12000);
            BodyBuilder bodyBuilder = (RequestBuilder) timeoutBuilder;
            bodyBuilder.setBodyParameters(this.params);

            ArticleRefreshCallback callback = new ArticleRefreshCallback(this);
            ((ResponseBuilder) bodyBuilder).asJson().setCallback(callback);
        }
    }
}
