/*
 * Builds a card that shows one step of a charge guide: a step label, a description and an optional
 * action link, all read from one string array. The constructor inflates the card layout into
 * itself and then binds its child views into a Widget holder, so init and the addAction methods
 * work only after construction has filled that holder. init fills the three texts and wires the
 * action. addActionView appends a custom view inside the card. The two addActionText overloads
 * append a hint in brackets to the description and make the description area open either a URL or
 * the guide screen.
 */
package tw.com.dalbevik.buy4u.activities.charge.widgets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.support.annotation.ArrayRes;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.activities.guide.ActivityGuide;
import tw.com.dalbevik.buy4u.utility.OnOneClickListener;

public class StepItem extends CardView {
	public Context mContext;
	public StepItem(Context context) {
		super(context);
		// Stored before initLayout runs, because the layout is inflated through this context.
		mContext = context;
		initLayout();
	}

	/**
	 * Set once by initLayout right after inflation; every other method reaches the child views
	 * through it.
	 */
	public Widget widget;

	/**
	 * The array needs at least three entries: index 0 is the step label, 1 the description and 2
	 * the action label, which gets " > " appended. Fewer entries throw
	 * ArrayIndexOutOfBoundsException. A null action hides the action text, so no dead link is
	 * shown.
	 */
	public void init(@ArrayRes int descriptionStringArrayResId, final Action action) {
		widget.Step.setText(getResources().getStringArray(descriptionStringArrayResId)[0]);
		widget.Description.setText(getResources().getStringArray(descriptionStringArrayResId)[1]);
		widget.Action.setText(getResources().getStringArray(descriptionStringArrayResId)[2] + " > ");

		if (action == null) {
			widget.Action.setVisibility(View.GONE);
		} else {
			widget.Action.setOnClickListener(new OnOneClickListener() {
				@Override
				public void onOneClick(View v) {
					action.run();
				}
			});
		}
	}

	/**
	 * The view fills the inner layout in both directions; each call appends another child after
	 * the earlier ones.
	 */
	public void addActionView(View view) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		widget.Layout.addView(view, params);
	}

	/**
	 * Builds on whatever text the description holds now, so repeated calls keep appending hints.
	 * With description "Pay" and hint "here", the text becomes "Pay(here)" of length 9, and the
	 * span runs from 9 - 5 = 4 to 9, covering "here)". The click is handled by the description
	 * layout, whose listener is replaced on each call. It opens the URL in a viewer app, and if no
	 * app can handle it, the failure is only logged.
	 */
	public void addActionText(String hintText, String url) {
		String c = widget.Description.getText().toString() + "(" + hintText + ")";
		SpannableString msp = new SpannableString(c);
		msp.setSpan(new URLSpan(url), c.length() - (hintText.length() + 1), c.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		widget.Description.setText(msp);
		final String finalUrl = url;
		widget.Description_layout.setOnClickListener(new OnOneClickListener() {
			@Override
			public void onOneClick(View v) {
				Uri uri = Uri.parse(finalUrl);
				Context context = v.getContext();
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// Passes the package name as the browser application id so a browser can reuse one
				// window for links from this app.
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.w("URLSpan", "Actvity was not found for intent, " + intent.toString());
				}
			}
		});

	}

	/**
	 * Builds the same text as the URL overload, but the span ends one character earlier, so for
	 * "Pay(here)" it covers indices 4 to 8, just "here". Tapping the description layout starts
	 * ActivityGuide with the int array in the "GUIDES" extra.
	 */
	public void addActionText(String hintText, final int[] guide) {
		String c = widget.Description.getText().toString() + "(" + hintText + ")";
		SpannableString msp = new SpannableString(c);
		msp.setSpan(new URLSpan(""), c.length() - (hintText.length() + 1), c.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		widget.Description.setText(msp);
		widget.Description_layout.setOnClickListener(new OnOneClickListener() {
			@Override
			public void onOneClick(View v) {
				Context context = v.getContext();
				Intent intent = new Intent(context, ActivityGuide.class);
				intent.putExtra("GUIDES", guide);
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.w("StringSpan", "Actvity was not found for intent, " + intent.toString());
				}
			}
		});

	}

	/**
	 * Inflation has to come before the Widget is built, because its constructor looks up the
	 * children that inflate attaches to this card.
	 */
	private void initLayout() {
		//VIEW
		LayoutInflater.from(mContext).inflate(R.layout.item_chargestep, this);
		//DATA
		widget = new Widget();
	}

	/**
	 * An inner class so its constructor can call the card's findViewById. Each field holds the
	 * child with the matching id, or null if the layout does not have it.
	 */
	public class Widget {
		public TextView Step;
		public TextView Description;
		public TextView Action;
		public LinearLayout Layout;
		public LinearLayout Description_layout;
		public TextView ActionMsg;

		Widget() {
			this.Step = (TextView) findViewById(R.id.chargestep_step);
			this.Description = (TextView) findViewById(R.id.chargestep_description);
			this.Action = (TextView) findViewById(R.id.chargestep_action);
			this.Layout = (LinearLayout) findViewById(R.id.chargestep_layout);
			this.Description_layout = (LinearLayout) findViewById(R.id.chargestep_description_layout);
			this.ActionMsg = (TextView) findViewById(R.id.chargestep_msg);
		}
	}

	/**
	 * Callback that runs when the action text is clicked.
	 */
	public interface Action {
		void run();
	}

	private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
		int start = clickableHtmlBuilder.getSpanStart(urlSpan);
		int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
		int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
		ClickableSpan clickableSpan = new ClickableSpan() {
			public void onClick(View view) {
			}
		};
		clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
	}

	private CharSequence getClickableHtml(String html) {
		Spanned spannedHtml = Html.fromHtml(html);
		SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(
				spannedHtml);
		URLSpan[] urls = clickableHtmlBuilder.getSpans(0,
				spannedHtml.length(), URLSpan.class);
		for (final URLSpan span : urls) {
			setLinkClickable(clickableHtmlBuilder, span);
		}
		return clickableHtmlBuilder;
	}
}
