/*
 * Inflates the yorum_dialog layout into an AlertDialog titled with Sabitler.uygulamaAdi. On
 * "Gönder" it reads the rating bar and the name and comment fields, then starts a SendComment task
 * with them. The task posts the values to the server off the main thread and reports the outcome
 * with a toast.
 */
package com.lanritia.market.bases;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.lanritia.market.R;
import com.lanritia.market.Sabitler;
import com.lanritia.market.json.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

// The user's vote (1-5) and comment for the app Sabitler.appId, sent to the store's server
public class CommentDialogFragment extends DialogFragment {

	Context context;

	public CommentDialogFragment(Context context) {
		this.context = context;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final View view = getActivity().getLayoutInflater().inflate(
				R.layout.yorum_dialog, null);
		return new AlertDialog.Builder(getActivity())
				.setTitle(Sabitler.uygulamaAdi)
				.setView(view)
				.setPositiveButton("Gönder", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// getRating() is a float cast to int, so a half star is dropped and 3.5 is
						// sent as "3"; the views are read inside the click, before the dialog
						// closes.
						new SendComment().execute(
								"" + (int) ((RatingBar) view.findViewById(R.id.ratingBar)).getRating(),
								((EditText) view.findViewById(R.id.isim)).getText().toString(),
								((EditText) view.findViewById(R.id.yorum)).getText().toString());
					}
				}).setNegativeButton("İptal", null).create();
	}

	// vote, name, comment
	class SendComment extends AsyncTask<String, Void, Boolean> {

		/**
		 * Builds the form fields post_id, oy, isim and yorum and posts them through JSONParser;
		 * post_id is Sabitler.appId as it stands when the task runs, not when the dialog opened.
		 */
		@Override
		protected Boolean doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("post_id", "" + Sabitler.appId));
			params.add(new BasicNameValuePair("oy", args[0]));
			params.add(new BasicNameValuePair("isim", args[1]));
			params.add(new BasicNameValuePair("yorum", args[2]));
			JSONObject json = new JSONParser().makeHttpRequest(
					"http://www.catalog.example/mobil/android_connect/oy_ver.php",
					"POST", params);
			// JSONParser gives an empty object on a failed request or a non-JSON answer, and
			// optInt gives 0 for a missing key, so any failure counts as not sent.
			return json.optInt("success") == 1;
		}

		@Override
		protected void onPostExecute(Boolean sent) {
			// Runs on the main thread and uses the stored context, because the dialog has already
			// closed when the answer comes.
			Toast.makeText(context, sent ? "Teşekkürler, oyunuz alındı."
					: "Oyunuz gönderilemedi.", Toast.LENGTH_SHORT).show();
		}
	}
}
