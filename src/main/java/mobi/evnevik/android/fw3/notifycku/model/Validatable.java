/*
 * Data that can check itself; validate signals a failure by throwing.
 */
package mobi.evnevik.android.fw3.notifycku.model;

/**
 * 可验证的数据，验证失败时抛出异常
 */
public interface Validatable {

    void validate();
}
