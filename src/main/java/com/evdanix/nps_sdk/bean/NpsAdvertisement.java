package com.evdanix.nps_sdk.bean;

/**
 * EventBus event posted when the NPS alarm fires: the host screen then asks NpsManager.onHostResume
 * to bring the survey up.
 */
public class NpsAdvertisement {
}
