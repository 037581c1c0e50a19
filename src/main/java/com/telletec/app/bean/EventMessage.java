/*
 * Message object pairing an int type with an untyped payload. The no-argument constructor leaves
 * messageType at -1 and bean null, and receivers have to cast bean themselves.
 */
package com.telletec.app.bean;

public class EventMessage {

    int messageType = -1;
    private Object bean;

    public EventMessage() {
    }

    public EventMessage(int messageType, Object bean) {
        this.messageType = messageType;
        this.bean = bean;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public Object getBean() {
        return bean;
    }

    public void setBean(Object bean) {
        this.bean = bean;
    }
}
