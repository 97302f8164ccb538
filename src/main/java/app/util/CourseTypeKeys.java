package app.util;

import java.util.regex.Pattern;

/** Shared keys: course-type arguments of the AI course fragments, clock-in ids, the emoji check. */
public class CourseTypeKeys {

    public static final String KEY_COURSE_TYPE = "courseType";
    public static final String TYPE_PROJECT_COURSE = "projectCourseStudy";
    public static final String TYPE_OPEN_COURSE_DESC = "openCourseDesc";
    public static final String TYPE_OPEN_COURSE_STUDY = "openCourseStudy";

    public static final String KEY_CLOCK_IN_ID = "clockInId";

    /** Projects whose entry request also handles the training-time state (type 10); none here. */
    public static final long[] PROJECT_IDS = {};

    /** Emoji and other symbols outside the basic plane or in the symbol blocks, which the server rejects. */
    public static final Pattern EMOJI_PATTERN = Pattern.compile(
            "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\ud83e\\udd00-\\ud83e\\udfff]|[\\u2600-\\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
}
