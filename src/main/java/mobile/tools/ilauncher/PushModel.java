/*
 * Parcelable carrier for a push message: its texts, actions, campaign ids, links, image size and
 * priority, so that it can travel between Android components inside Intents or Bundles.
 * writeToParcel and the private Parcel constructor handle the same fields in the same order, and
 * the format depends on that. Adding or moving a field in one without the other shifts every later
 * value.
 */
package mobile.tools.ilauncher;

import android.os.Parcel;
import android.os.Parcelable;

public class PushModel implements Parcelable {
	// Push Types
	public static final String TYPE_POPUP = "Popup_Normal";
	public static final String TYPE_POPUP_UNLOCK = "Popup_Screen_Unlock";
	public static final String TYPE_NOTIFICATION = "Notification";

	/**
	 * The static field the platform looks up to rebuild instances from a Parcel and to size arrays
	 * of them.
	 */
	public static final Parcelable.Creator<PushModel> CREATOR = new Parcelable.Creator<PushModel>() {
		public PushModel createFromParcel(Parcel in) {
			return new PushModel(in);
		}

		public PushModel[] newArray(int size) {
			return new PushModel[size];
		}
	};

	private String positiveAction;
	private String negativeAction;
	private String title;
	private String type;
	private String message;
	private String positiveText;
	private String negativeText;
	private String campaignId;
	private String targetCampaignId;
	private String timestamp;
	/**
	 * Defaults to false and travels as an int, 1 for true and 0 for false.
	 */
	private boolean custom = false;
	private String action;
	private String url1;
	private String url2;
	private String imageUrl;
	private int imageWidth;
	private int imageHeight;
	private int priority;

	@Override
	public int describeContents() {
		// Returns 0 because none of the fields is a file descriptor.
		return 0;
	}

	private PushModel(Parcel in) {
		positiveAction = in.readString();
		negativeAction = in.readString();
		title = in.readString();
		type = in.readString();
		message = in.readString();
		positiveText = in.readString();
		negativeText = in.readString();
		campaignId = in.readString();
		targetCampaignId = in.readString();
		timestamp = in.readString();
		custom = in.readInt() == 1;
		action = in.readString();
		url1 = in.readString();
		url2 = in.readString();
		imageUrl = in.readString();
		imageWidth = in.readInt();
		imageHeight = in.readInt();
		priority = in.readInt();
	}

	public String getAction() {
		return action;
	}

	public boolean isCustom() {
		return custom;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setCustom(boolean custom) {
		this.custom = custom;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(positiveAction);
		dest.writeString(negativeAction);
		dest.writeString(title);
		dest.writeString(type);
		dest.writeString(message);
		dest.writeString(positiveText);
		dest.writeString(negativeText);
		dest.writeString(campaignId);
		dest.writeString(targetCampaignId);
		dest.writeString(timestamp);
		dest.writeInt(isCustom() ? 1 : 0);
		dest.writeString(action);
		dest.writeString(url1);
		dest.writeString(url2);
		dest.writeString(imageUrl);
		dest.writeInt(imageWidth);
		dest.writeInt(imageHeight);
		dest.writeInt(priority);
	}

}
