/*
 * Abstract subclass of ProgressUpdateCallback that adds nothing to it.
 */
package app.di.appmodules;

public abstract class ProgressUpdateBase extends ProgressUpdateCallback {

}
