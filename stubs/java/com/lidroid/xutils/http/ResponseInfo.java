// Stand-in for xUtils 2's ResponseInfo: a finished request (the caller reads nothing from it).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
}
