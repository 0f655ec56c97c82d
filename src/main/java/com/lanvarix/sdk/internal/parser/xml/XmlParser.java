/*
 * Turns an XML response into JSON and reads it with fastjson. parseRoot builds a DOM from the
 * body's UTF-8 bytes, and toJson(Element) maps each child of the root to a key. parse then binds
 * that JSON to the response class. getSignItem takes the text between the BIZ_CONTENT start and
 * end tags unchanged as the signed content. It takes the SIGN element's text as the signature.
 */
package com.lanvarix.sdk.internal.parser.xml;

import com.alibaba.fastjson.JSONObject;
import com.lanvarix.sdk.ApiConstants;
import com.lanvarix.sdk.FopApiException;
import com.lanvarix.sdk.FopParser;
import com.lanvarix.sdk.FopRequest;
import com.lanvarix.sdk.FopResponse;
import com.lanvarix.sdk.NameValue;
import com.lanvarix.sdk.internal.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML响应解析：根元素的子元素按名称映射到响应字段，签名内容为biz_content元素的原文
 */
public class XmlParser<T extends FopResponse> implements FopParser<T> {

    private final Class<T> clazz;

    public XmlParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T parse(String body) throws FopApiException {
        return toJson(parseRoot(body)).toJavaObject(clazz);
    }

    @Override
    public NameValue getSignItem(FopRequest<?> request, String body) throws FopApiException {
        if (StringUtils.isEmpty(body)) {
            return null;
        }
        NameValue signItem = new NameValue();
        String startTag = "<" + ApiConstants.BIZ_CONTENT + ">";
        int start = body.indexOf(startTag);
        int end = body.indexOf("</" + ApiConstants.BIZ_CONTENT + ">");
        // Both tags must be present with the end after the start, or the name stays null. The
        // start tag is matched literally, so a tag written with attributes or inner spaces is not
        // found.
        if (start >= 0 && end > start) {
            signItem.setName(body.substring(start + startTag.length(), end));
        }
        // A missing SIGN element gives a null value.
        signItem.setValue(toJson(parseRoot(body)).getString(ApiConstants.SIGN));
        return signItem;
    }

    // 整个响应报文的JSON形式
    public static JSONObject toJson(String body) throws FopApiException {
        return toJson(parseRoot(body));
    }

    private static Element parseRoot(String body) throws FopApiException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Any parse or parser-setup error is wrapped in FopApiException.
            return factory.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        } catch (Exception e) {
            throw new FopApiException("响应报文解析失败：" + e.getMessage(), e);
        }
    }

    // 只有文本的元素取其文本，其余元素递归转换
    private static JSONObject toJson(Element element) {
        JSONObject json = new JSONObject();
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element) {
                Element childElement = (Element) child;
                // getElementsByTagName("*") looks at all descendants, so an element with nested
                // elements becomes a nested object and a leaf gives its text. Repeated tag names
                // overwrite, so the last one wins. Example: <r><a>1</a><b><c>2</c></b></r> gives
                // {"a":"1","b":{"c":"2"}}.
                boolean hasElements = childElement.getElementsByTagName("*").getLength() > 0;
                json.put(childElement.getTagName(), hasElements ? toJson(childElement) : childElement.getTextContent());
            }
        }
        return json;
    }
}
