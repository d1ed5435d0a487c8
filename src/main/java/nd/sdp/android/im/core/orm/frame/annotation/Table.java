package nd.sdp.android.im.core.orm.frame.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据表实体 <p>
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {

    /**
     * 表名 <p>
     *
     * @return the string
     */
    java.lang.String name() default "";

    /**
     * 表创建后的纪录插入 <p>
     * 用于数据表被创建后，执行插入数据的SQL操作
     *
     * @return the string
     */
    java.lang.String execAfterTableCreated() default "";
}
