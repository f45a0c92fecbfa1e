/*
 * Data-free marker; PeopleListPresenterImpl posts it via RxBus after a successful collect.
 */
package com.teldetor.businesscard.contacts.event;

/**
 * 修改了联系人事件
 */
public class UpdateContactEvent {

    public UpdateContactEvent() {

    }
}
