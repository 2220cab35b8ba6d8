/*
 * Loads articles for the fragment, first from a Firestore document and otherwise over HTTP. If the
 * read succeeds, a document with data is parsed into the fragment and logged; the list is
 * refreshed and the spinner stopped even when the document is empty. If the read fails, the stored
 * params are posted to the host's indexstore.php with a 12-second timeout, and the JSON array goes
 * to ArticleRefreshCallback.
 */
package com.apps.articles;

import android.util.Log;

import com.google.firebase.firestore.DocumentSnapshot;
import com.seltevex.MeteoMaroc;

import java.util.Map;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.GsonFutureBuilder;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.koushikdutta.ion.builder.RequestBuilder;
import com.koushikdutta.ion.builder.UrlEncodedBuilder;

class RemoteSyncListener
    implements OnCompleteListener<DocumentSnapshot>
{
    final ArticlesFragment owner;
    final String host;
    /**
     * A raw Map sent as form body parameters in the fallback POST.
     */
    final Map params;

    RemoteSyncListener(ArticlesFragment parent, String host, Map params) {
        this.owner = parent;
        this.host = host;
        this.params = params;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {

        if (task.isSuccessful()) {

            DocumentSnapshot snapshot = task.getResult();
            if(snapshot.getData() != null) {
                String parseString = this.owner.parseDocument(snapshot);
                Log.d("Firestore", snapshot.getId() + " Firestore=> " + parseString);
            }

            this.owner.adapter.notifyDataSetChanged();
            if (this.owner.getActivity() != null) {
                this.owner.getActivity().setProgressBarIndeterminateVisibility(false);
            }

        } else {
            LoadBuilder creator = Ion.with(MeteoMaroc.getAppContext());

            // create the fetch url
            creator.load("POST", "http://" + this.host + "/api/indexstore.php");
            // The same builder object is cast to each interface in turn to set the timeout, then
            // the body, then JSON parsing.
            RequestBuilder timeoutBuilder = (Builders.Any.B) creator;
            timeoutBuilder.setTimeout(12000);
            UrlEncodedBuilder bodyBuilder = (Builders.Any.B) timeoutBuilder;
            bodyBuilder.setBodyParameters(this.params);

            ArticleRefreshCallback callback = new ArticleRefreshCallback(this);
            ((GsonFutureBuilder) bodyBuilder).asJsonArray().setCallback(callback);
        }
    }
}
