// Stand-in for the Umeng social SDK's UMImage: a picture to share, from a resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

	public UMImage(Context context, int resourceId) {
	}
}
