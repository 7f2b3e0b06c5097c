/*
 * Static helpers that resolve chat users and fill avatar and nickname views. getUserInfo looks a
 * username up in the SDK helper's in-memory contact list, or in the contact database when that
 * list is null, and never returns null. The avatar methods pick a head-picture URL from attributes
 * carried on a message or from stored preferences. They load it through one lazily created
 * ImageLoader shared by every caller, which clearCacherImageLoader can flush.
 */
package com.dalvilix.youshuo.chat;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.utils.SPUtil;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserUtils {
    /**
     * Shared by every call and context; getImageLoderInstance creates it on first use with the
     * context of that first call.
     */
    private static ImageLoader imageLoader;
    /**
     * 根据username获取相应user
     * @param username
     * @return
     */
    public static User getUserInfo(String username,Context context){
        User user = null;
        // The in-memory list is preferred; only when the helper has none loaded is the database
        // read, building a new map on each call.
        if(((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList()==null){
            UserDao dao = new UserDao(context);
            Map<String,User> userlist = dao.getContactList();
            user = userlist.get(username);
        }else{
            user = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().get(username);
        }
        
        // 如果没有找到该用户，则新建一个
        if(user==null){
            // Unknown usernames get a new User, so the check below always passes and callers never
            // receive null.
            user = new User(username);
        }
            
        
        if(user != null){
            //昵称为空时用username填充
            if(TextUtils.isEmpty(user.getNick()))
                user.setNick(username);
        }
        return user;
    }
    
    
    private static ImageLoader getImageLoderInstance(Context context) {
		if (imageLoader == null) {
			imageLoader = new ImageLoader(context, 8);
		}
		return imageLoader;
	}
    /**
     * Does nothing if no avatar has been loaded yet, because the loader is only created on demand.
     */
    public static void clearCacherImageLoader() {
		if (imageLoader != null) {
			imageLoader.clearCache();
		}
	}
    
    /**
     * 设置用户头像
     * @param EMMessage message,Context context,ImageView imageView
     * 
     */
    public static void setUserAvatar(EMMessage message,Context context,ImageView imageView,EMMessage message2){
        User user = getUserInfo(message.getFrom(), context);
        if(user != null){
			// A missing attribute raises EaseMobException, which is printed and leaves the image
			// view unchanged.
			try {
				String userIdd1 = message2.getStringAttribute("userid1");
				String pudd = (String) SPUtil.get(context, "userId");
				// message2 carries both participants: when userid1 is the stored own userId, the
				// other side's picture is headpic2, otherwise headpic1. Both direction branches
				// load the same URL, so direction does not change the result.
				if (userIdd1.equals(pudd)) {
					String url2 = message2.getStringAttribute("headpic2");
					if (message.direct == EMMessage.Direct.SEND) {
						getImageLoderInstance(context).DisplayImage(url2,
								imageView);
					} else {
						getImageLoderInstance(context).DisplayImage(url2,
								imageView);
					}
				} else {
					String url1 = message2.getStringAttribute("headpic1");
					if (message.direct == EMMessage.Direct.SEND) {
						getImageLoderInstance(context).DisplayImage(url1,
								imageView);
					} else {
						getImageLoderInstance(context).DisplayImage(url1,
								imageView);
					}
				}
				
				
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
            
        }else{
            Picasso.with(context).load(R.drawable.default_avatar).into(imageView);
        }
    }
    
	/**
	 * 设置列表的头像
	 */
    public static void setUserHeadIcon(Context context,EMConversation conversation, ImageView imageView){
        // Collects every participant id found in the conversation's messages, then shows the
        // avatar of the first one that is not the current user.
        List<EMMessage> msgs = conversation.getAllMessages();
        Set<String> usernames = new HashSet<String>();
		for (EMMessage emMessage : msgs) {
			try {
				String userid1 = emMessage.getStringAttribute("userid1");
				String userid2;
				// When userid2 equals the stored nickname or guide_name, it stands for the current
				// user and is replaced by the stored userId, so the loop below skips it.
				if (emMessage.getStringAttribute("userid2").equals(SPUtil.get(context, "usernc"))||emMessage.getStringAttribute("userid2").equals(SPUtil.get(context, "guide_name"))) {
					userid2 = (String)SPUtil.get(context, "userId");
				}else {
					userid2 = emMessage.getStringAttribute("userid2");
				}
				usernames.add(userid1);
				usernames.add(userid2);
				
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}
		// HashSet order is unspecified, so with several other participants it is not fixed whose
		// avatar is shown; the loop stops after the first match.
		for (String string : usernames) {
			if (!string.equals(SPUtil.get(context, "userId"))) {
				// The URL comes from preferences keyed by user id, not from the message
				// attributes.
				String iconUrl = SPUtil.getUserHeadIcon(context, string);
				getImageLoderInstance(context).DisplayImage(iconUrl,
						imageView);
				break;
			}
		}
    } 
    /**
     * 设置当前用户头像
     *
     */
    public static void setCurrentUserAvatar(EMMessage message,Context context,ImageView imageView,EMMessage message2){
        User user = ((DemoHXSDKHelper)HXSDKHelper.getInstance()).getUserProfileManager().getCurrentUserInfo();
        if(user != null){
			try {
				String userIdd1 = message2.getStringAttribute("userid1");

				String pudd = (String) SPUtil.get(context, "userId");
				// Mirror of setUserAvatar for the current user's own picture: if userid1 is the
				// stored userId this user is side 1 and headpic1 is used, otherwise headpic2.
				if (userIdd1.equals(pudd)) {
					String url1 = message2.getStringAttribute("headpic1");
					if (message.direct == EMMessage.Direct.SEND) {
						getImageLoderInstance(context).DisplayImage(url1,
								imageView);
					} else {
						getImageLoderInstance(context).DisplayImage(url1,
								imageView);
					}
				} else {
					String url2 = message2.getStringAttribute("headpic2");
					if (message.direct == EMMessage.Direct.SEND) {
						getImageLoderInstance(context).DisplayImage(url2,
								imageView);
					} else {
						getImageLoderInstance(context).DisplayImage(url2,
								imageView);
					}
				}
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
        }else{
        	Picasso.with(context).load(R.drawable.default_avatar).into(imageView);
        }
    }
    
    /**
     * 设置username
     *
     */
    public static void setUserNick(String username,TextView textView,Context context){
        User user = getUserInfo(username,context);
        if(user != null){
            textView.setText(user.getNick());
        }else{
            textView.setText(username);
        }
    }
    
    /**
     * 设置当前用户nickname
     */
    public static void setCurrentUserNick(TextView textView){
        User user = ((DemoHXSDKHelper)HXSDKHelper.getInstance()).getUserProfileManager().getCurrentUserInfo();
        if(textView != null){
            textView.setText(user.getNick());
        }
    }
    
    /**
     * 保存或更新某个用户
     * @param newUser
     */
    public static void saveUserInfo(User newUser){
        // Users without a username are dropped silently instead of being saved.
        if (newUser == null || newUser.getUsername() == null) {
        	return;
		}
        ((DemoHXSDKHelper) HXSDKHelper.getInstance()).saveContact(newUser);
    }
}
