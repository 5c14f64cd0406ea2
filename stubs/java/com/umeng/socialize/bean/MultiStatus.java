// Stand-in for the Umeng social SDK's MultiStatus: the status of a share on each platform (the app reads none).
package com.umeng.socialize.bean;

public class MultiStatus {
}
