/*
 * Holds one interpreta entry, with ids, path, spots_id, remarks, coordinates, name and an int
 * sype, and implements Android's Parcelable so it can travel in an Intent or Bundle. writeToParcel
 * flattens the fields into a Parcel, and the Parcel constructor, reached through CREATOR, reads
 * them back in the same order. The empty constructor builds an instance to fill through setters.
 */
package com.dalvilix.youshuo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class YuYinModel implements Parcelable {
	private String num;
	private String interpreta_id;
	private String interpreta_path;
	private String spots_id;
	private String remarks;
	/**
	 * longitude and latitude are kept as Strings, so map or distance code must parse them to
	 * numbers first.
	 */
	private String longitude;
	private String latitude;
	private String interpreta_name;
	private int sype;
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getInterpreta_id() {
		return interpreta_id;
	}
	public void setInterpreta_id(String interpreta_id) {
		this.interpreta_id = interpreta_id;
	}
	public String getInterpreta_path() {
		return interpreta_path;
	}
	public void setInterpreta_path(String interpreta_path) {
		this.interpreta_path = interpreta_path;
	}
	public String getSpots_id() {
		return spots_id;
	}
	public void setSpots_id(String spots_id) {
		this.spots_id = spots_id;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getInterpreta_name() {
		return interpreta_name;
	}
	public void setInterpreta_name(String interpreta_name) {
		this.interpreta_name = interpreta_name;
	}
	
	public int getSype() {
		return sype;
	}
	public void setSype(int sype) {
		this.sype = sype;
	}
	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor, so the parcel carries no special
		// objects.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Writes eight Strings and then one int. The read order in YuYinModel(Parcel) must match
		// exactly, or values shift between fields; for example, swapping two reads would exchange
		// longitude and latitude.
		dest.writeString(this.num);
		dest.writeString(this.interpreta_id);
		dest.writeString(this.interpreta_path);
		dest.writeString(this.spots_id);
		dest.writeString(this.remarks);
		dest.writeString(this.longitude);
		dest.writeString(this.latitude);
		dest.writeString(this.interpreta_name);
		dest.writeInt(this.sype);
	}
	
	/**
	 * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<YuYinModel> CREATOR = new Parcelable.Creator<YuYinModel>()
	{
		public YuYinModel[] newArray(int size) {
			return new YuYinModel[size];
		}

		public YuYinModel createFromParcel(Parcel in) {
			return new YuYinModel(in);
		}
	};
	public YuYinModel(Parcel in) {
		this.num = in.readString();
		this.interpreta_id = in.readString();
		this.interpreta_path = in.readString();
		this.spots_id = in.readString();
		this.remarks = in.readString();
		this.longitude = in.readString();
		this.latitude = in.readString();
		this.interpreta_name = in.readString();
		this.sype = in.readInt();

	}
	public YuYinModel() {
	}
	
	
}
