// Stand-in for the annotation view injection library com.garmerex.Views, which can't be had: written from this app's calls.
package com.garmerex;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Binds @InjectView fields and @OnClick methods of a target to the views of a root view. */
public final class Views
{
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface Injectable
	{
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface InjectView
	{
		int value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface OnClick
	{
		int value();
	}

	private Views()
	{
	}

	/** @OnClick methods take no argument or the clicked view. */
	public static void inject(final Object target, View root)
	{
		try
		{
			for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass())
			{
				for (Field field : type.getDeclaredFields())
				{
					InjectView injectView = field.getAnnotation(InjectView.class);
					if (injectView != null)
					{
						field.setAccessible(true);
						field.set(target, root.findViewById(injectView.value()));
					}
				}

				for (final Method method : type.getDeclaredMethods())
				{
					OnClick onClick = method.getAnnotation(OnClick.class);
					View view = onClick == null ? null : root.findViewById(onClick.value());
					if (view != null)
					{
						method.setAccessible(true);
						view.setOnClickListener(clicked ->
						{
							try
							{
								if (method.getParameterTypes().length == 0)
								{
									method.invoke(target);
								}
								else
								{
									method.invoke(target, clicked);
								}
							}
							catch (ReflectiveOperationException e)
							{
								throw new IllegalStateException(e);
							}
						});
					}
				}
			}
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
