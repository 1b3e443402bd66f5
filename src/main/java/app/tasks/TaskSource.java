/*
 * Declares two ways to obtain a Task, one taking a refreshCache flag.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

public interface TaskSource {
  Task getTask(boolean refreshCache);

  Task getTask();
}
