package com.cyrevel.wisdom.event;

/**
 * 登录页的 EventBus 消息
 */
public class LoginEventMessage {
}
