// Stand-in for the Umeng social SDK's SocializeEntity: the share session a result belongs to.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
