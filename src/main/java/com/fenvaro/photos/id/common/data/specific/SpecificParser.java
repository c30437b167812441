/*
 * Builds a Specifications tree from an XML resource by walking the pull parser and creating one
 * Specific per start tag through reflection. loadSpecifications drives the walk and passes each
 * tag name to createSpecific. createSpecific resolves the class, caches its (Context,
 * AttributeSet) constructor in a static map shared by every parser, and creates the instance.
 * Every created element, the root included, is registered in the root's per-class map, and nesting
 * may go at most three levels deep.
 */
package com.fenvaro.photos.id.common.data.specific;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SpecificParser {

    public final Context context;

    /**
     * Prefix added to bare tag names so that they resolve to classes in this package.
     */
    public static final String packageName = SpecificParser.class.getPackage().getName();
    /**
     * Matches names that begin with letters, a dot and more letters, such as "com.example.Foo"; a
     * bare "SpecificIDPhoto" fails and gets the package prefix, as does a name like "a1.b".
     */
    public static final Pattern qualifiedNamePattern = Pattern.compile("^([a-zA-Z]+[.][a-zA-Z]+)[.]*.*");
    public static final Class<?>[] constructorParamTypes = new Class<?>[]
            {Context.class, AttributeSet.class};

    /**
     * Keyed by the fully qualified class name and static, so a constructor is looked up once per
     * process and reused by all parser instances.
     */
    public static final HashMap<String, Constructor<?>> constructorCache = new HashMap<>();

    public SpecificParser(@NonNull Context context) {
        this.context = context;
    }

    public final Specifications loadSpecifications(int layoutResId) {
        XmlResourceParser parser = context.getResources().getXml(layoutResId);
        // The AttributeSet follows the parser's current element, so each constructor must read its
        // attributes while it runs; the same parameter array is passed for every element.
        final AttributeSet attrs = Xml.asAttributeSet(parser);
        final Object[] constructorParams = new Object[]{context, attrs};
        // True while inside a category whose expanded flag is set; cleared at that category's
        // closing tag.
        boolean ignoreLast = false;
        Specifications specifications = null;

        int type;
        String categoryKey = null;
        int categoryTitleRes = 0;
        int level;

        try {
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                // Only an END_TAG named exactly "SpecificCategory" clears the flag; start tags
                // fall through to the branch below.
                if (ignoreLast && "SpecificCategory".equals(parser.getName())) {
                    if (type == XmlPullParser.END_TAG) {
                        ignoreLast = false;
                    }
                }
                if (type == XmlPullParser.START_TAG) {
                    level = parser.getDepth();
                    final String name = parser.getName();
                    // The instance is constructed before the depth check, so an over-deep tag is
                    // still created before the exception is thrown.
                    Specific specific = createSpecific(name, constructorParams);
                    if (specific instanceof Specifications) {
                        if (level != 1) {
                            throw new InflateException("Root tag should be <Specifications>.");
                        }
                        specifications = (Specifications) specific;
                    }
                    // Example: <Specifications> is at depth 1, an expanded <SpecificCategory> at 2
                    // and a <SpecificIDPhoto> at 3, so the photo receives the category's key and
                    // title; a tag at depth 4 throws.
                    if (level <= 3 && specifications != null) {
                        if (specific instanceof SpecificCategory) {
                            ignoreLast = ((SpecificCategory) specific).expanded;
                            categoryKey = specific.key;
                            categoryTitleRes = specific.titleRes;
                        }
                        // Photos nested in such a category take over its key and title resource.
                        if (ignoreLast && specific instanceof SpecificIDPhoto) {
                            ((SpecificIDPhoto) specific).categoryKey = categoryKey;
                            ((SpecificIDPhoto) specific).categoryRes = categoryTitleRes;
                        }
                        specifications.addSpecific(specific.getClass(), specific);
                    } else {
                        // Also reached for any tag before a Specifications root has been seen,
                        // because specifications is still null.
                        throw new InflateException("Please make sure the level does not exceed 3[1-3].");
                    }
                }
            }
            // Null if the resource contained no start tag at all.
            return specifications;
        } catch (XmlPullParserException e) {
            throw new InflateException(e);
        } catch (IOException e) {
            // The position description tells where in the XML reading failed.
            throw new InflateException(parser.getPositionDescription(), e);
        } finally {
            // The parser is closed on success and on every exception path.
            parser.close();
        }
    }

    public final Specific createSpecific (@NonNull String name, @NonNull Object[] constructorParams) {
        // Unqualified tag names refer to classes in this package.
        if (!qualifiedNamePattern.matcher(name).matches()) {
            name = packageName + "." + name;
        }
        Constructor<?> constructor = constructorCache.get(name);

        try {
            if (constructor == null) {
                // getConstructor finds only a public constructor taking exactly (Context,
                // AttributeSet); the class is loaded with the context's class loader.
                constructor = context.getClassLoader()
                        .loadClass(name)
                        .getConstructor(constructorParamTypes);
                constructorCache.put(name, constructor);
            }
            // A failed cast or an exception thrown inside the constructor ends up in the generic
            // catch below and is rethrown as an InflateException.
            return (Specific) constructor.newInstance(constructorParams);
        } catch (NoSuchMethodException e) {
            throw new InflateException("Error inflating class " + name, e);
        } catch (ClassNotFoundException e) {
            throw new InflateException("No such class: " + name, e);
        } catch (Exception e) {
            e.printStackTrace();
            throw new InflateException("While create instance of"+name, e);
        }
    }


}
