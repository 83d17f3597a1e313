package core.classes;

/**
 * Build steps of a group: init() runs the other three.
 */
public interface IGroupCommon {
    void init();

    void initElements();

    void initEvents();

    void initData();
}
