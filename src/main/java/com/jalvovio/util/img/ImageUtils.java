/*
 * Decodes images from streams, byte arrays or files into BufferedImage, turns them by 90, 180 or
 * 270 degrees according to an EXIF orientation description, and encodes them back to JPEG bytes,
 * optionally softened and at a chosen quality. readInfo flattens JPEG metadata into a
 * tag-name-to-description map, and its "Orientation" value is the string that autoFixS compares by
 * exact equality against its three constants. The reading, encoding, metadata and font methods
 * print the stack trace on failure and return null or an empty map instead of throwing.
 */
package com.jalvovio.util.img;

import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.jalvovio.util.json.JsonUtils;
import com.sun.image.codec.jpeg.ImageFormatException;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;
import com.sun.xml.internal.messaging.saaj.util.ByteOutputStream;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;

import net.coobird.thumbnailator.Thumbnails;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class ImageUtils {

    /**
     * Exact orientation descriptions matched by autoFixS; any other description, or null, leaves
     * the image unchanged.
     */
    static final String DS90 = "Right side, top (Rotate 90 CW)";
    static final String DS180 = "Bottom, right side (Rotate 180)";
    static final String DS270 = "Left side, bottom (Rotate 270 CW)";

    @Deprecated
    public static BufferedImage readToImage(InputStream in) {
        BufferedImage image = null;
        try {
            // ImageIO.read also returns null when no installed reader recognizes the data, so a
            // null result does not always mean an exception was caught.
            image = ImageIO.read(in);
        } catch (ImageFormatException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public static BufferedImage readToImageV2(InputStream in) {
        BufferedImage image = null;
        try {
            // Scale 1.0 decodes at the original pixel dimensions.
            image = Thumbnails.of(in).scale(1.0).asBufferedImage();
        } catch (ImageFormatException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public static BufferedImage readToImage(byte[] in) {
        // Decodes through readToImageV2, so it shares that method's null-on-failure result.
        InputStream is = new ByteArrayInputStream(in);
        BufferedImage image = readToImageV2(is);
        return image;
    }


    public static BufferedImage readToImage(File file) {
        BufferedImage image = null;
        try {
            // Unlike the stream variants, this one fits the image inside a 400x400 box while
            // keeping its aspect ratio, so a 1600x800 file comes back as 400x200.
            image = Thumbnails.of(file).size(400,400).asBufferedImage();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * A null ori or any unmatched value returns the same image object that was passed in.
     */
    public static BufferedImage autoFixS(BufferedImage image,String ori){
        if(StringUtils.equals(ori,DS90))
        {
            System.out.println("rotate90SX");
            image =rotate90SX(image);
        }
        else if(StringUtils.equals(ori,DS180)){
            System.out.println("rotate180SX");
            image =rotate180SX(image);
        }else if(StringUtils.equals(ori,DS270)){
            System.out.println("rotate270SX");
            image =rotate270SX(image);
        }
        return image;
    }
    public static BufferedImage rotate90SX(BufferedImage bi) {
        int width = bi.getWidth();
        int height = bi.getHeight();

        // Width and height swap for a quarter turn, and bi.getType() must be a standard type
        // because this constructor rejects TYPE_CUSTOM. Source pixel (i, j) goes to (height-1-j,
        // i): in a 4x2 image, (0,0) lands at (1,0), the top-right corner of the 2x4 result, which
        // is a clockwise turn.
        BufferedImage biFlip = new BufferedImage(height, width, bi.getType());

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                biFlip.setRGB(height - 1 - j, i, bi.getRGB(i, j));
            }
        }

        return biFlip;
    }
    public static BufferedImage rotate180SX(BufferedImage bi) {
        int width = bi.getWidth();
        int height = bi.getHeight();

        BufferedImage biFlip = new BufferedImage(width, height, bi.getType());

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // Each pixel is mirrored on both axes, so (0,0) goes to (width-1, height-1), and
                // the dimensions stay the same.
                biFlip.setRGB(width - 1 - i, height - 1 -j, bi.getRGB(i, j));
            }
        }

        return biFlip;
    }
    public static BufferedImage rotate270SX(BufferedImage bi){
        int width = bi.getWidth();
        int height = bi.getHeight();

        BufferedImage biFlip = new BufferedImage(height, width, bi.getType());

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // Source (i, j) goes to (j, width-1-i), a counterclockwise quarter turn: in a 4x2
                // image, (0,0) lands at (0,3), the bottom-left corner of the 2x4 result.
                biFlip.setRGB(j, width -i - 1, bi.getRGB(i, j));
            }

        }
        return biFlip;
    }

    public static byte[] writeToFile(BufferedImage image) {
        byte[] data = null;

        ByteOutputStream bos = new ByteOutputStream();
        try {
            // The boolean from ImageIO.write is ignored, so a false return (no suitable writer)
            // still reaches toByteArray.
            ImageIO.write(image, "jpg", bos);
            data = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    //quality 参数目前未使用
    public static byte[] writeToFile(BufferedImage image, float quality) {
        byte[] data = null;

        ByteOutputStream bos = new ByteOutputStream();
        try {
            ImageIO.write(image, "jpg", bos);
            data = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static byte[] quality(BufferedImage image, float quality) {
        byte[] data = null;
        try {

        //先用轻度柔化卷积处理图像,再按指定质量编码为 JPEG
        float softenFactor = 0.05f;
        // The kernel puts 0.05 on each of the four direct neighbours and 0.8 on the centre. The
        // weights sum to 1, so overall brightness is kept while edges blur slightly.
        float[] softenArray = {0, softenFactor, 0, softenFactor, 1 - (softenFactor * 4), softenFactor, 0, softenFactor, 0};
        Kernel kernel = new Kernel(3, 3, softenArray);
        // EDGE_NO_OP copies the one-pixel border unchanged, because the 3x3 kernel cannot be
        // centred there.
        ConvolveOp cOp = new ConvolveOp(kernel, ConvolveOp.EDGE_NO_OP, null);
        BufferedImage dest =
                new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
        // ConvolveOp cannot filter an image into itself, so it writes into a fresh image of the
        // same size and type, and image then refers to that softened copy.
        image = cOp.filter(image, dest);
        JPEGEncodeParam jep = JPEGCodec.getDefaultJPEGEncodeParam(image);

        ByteOutputStream bos = new ByteOutputStream();
        JPEGImageEncoder enc = JPEGCodec.createJPEGEncoder(bos, jep);
        // Quality ranges from 0.0 to 1.0 and must be set on the param before the param is handed
        // back to the encoder. The true flag forces baseline-compatible quantization tables.
        jep.setQuality(quality, true);
        enc.setJPEGEncodeParam(jep);
        enc.encode(image);

        data = bos.toByteArray();
    }catch (ImageFormatException e){
        e.printStackTrace();
    } catch (IOException e) {
        e.printStackTrace();
    }
    return data;
}


    public static Map readInfo(byte[] bytes){
        // Tags from every directory go into one map keyed by tag name, so when two directories use
        // the same name, the later description overwrites the earlier one. If parsing fails, the
        // map stays empty.
        Map map = new HashMap<>();
        try {
            Metadata metadata = JpegMetadataReader.readMetadata(new ByteArrayInputStream(bytes));
            //遍历
            Iterator iter = metadata.getDirectories().iterator();
            while (iter.hasNext()) {
                Directory dir = (Directory) iter.next();
                for (Tag t : dir.getTags()) {
                    if(t.getTagName().equals("Orientation")){
                        // Orientation tags are also printed as JSON; their description is the
                        // value autoFixS expects.
                        System.out.println("======="+JsonUtils.toJson(t));
                    }
                    map.put(t.getTagName(),t.getDescription());
                }
            }
        } catch (JpegProcessingException e) {
            e.printStackTrace();
        }
        return map;
    }
    public static Map readInfo(InputStream inputStream){
        Map map = new HashMap<>();
        try {
            // Same flattening as the byte-array variant, but it reads the caller's stream
            // directly, does not print the Orientation tag, and does not close the stream.
            Metadata metadata = JpegMetadataReader.readMetadata(inputStream);
            //遍历
            Iterator iter = metadata.getDirectories().iterator();
            while (iter.hasNext()) {
                Directory dir = (Directory) iter.next();
                for (Tag t : dir.getTags()) {
                    map.put(t.getTagName(),t.getDescription());
                }
            }
        } catch (JpegProcessingException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
       build();

    }

    //获取字体文件方法
    public static Font getFont(String path){
        // Returns null when the path does not exist or loading fails. The data is read as
        // TrueType, and the created font has size 1, so deriveFont is needed for a usable size.
        File file=new File(path);
        Font font=null;
        if(!file.exists()){
            return font;
        }
        // The try-with-resources block closes the file stream, which is the only source under the
        // buffered wrapper.
        try (FileInputStream fi=new FileInputStream(file)) {
            BufferedInputStream fb=new BufferedInputStream(fi);
            font = Font.createFont(Font.TRUETYPE_FONT, fb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return font;
    }


    //生成图片
    public static void build() throws IOException {
        // Draws one bold 20-point line of sample text in black on a white 500x400 canvas, with its
        // baseline starting at (50,75), then writes the result as JPEG through writeToFile to a
        // fixed local file.
        String text= "简介浙江永太科技股份有限公司始建于20世纪末，是专业研发、生产含氟精细化学品的国家火炬重点高新技术企业。公司总部位于中国东南部化学原料药基地";
        int imageWidth=500;
        int imageHeight=400;
        BufferedImage image = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = image.createGraphics();
        //设置背景色
        g2d.setColor(Color.white);
        //矩形框(原点x坐标,原点y坐标,矩形的长,矩形的宽)
        g2d.fillRect(0, 0, imageWidth, imageHeight);

        g2d.setColor(Color.black);
        g2d.setStroke(new BasicStroke(1f));
        g2d.setFont(new Font("宋体", Font.BOLD, 20));
        g2d.drawString("姓名 : "+text, 50,75);

        // Releases the graphics context once drawing is done; the pixels already drawn stay in the
        // image.
        g2d.dispose();

       byte[] data = writeToFile(image);
       FileUtils.writeByteArrayToFile(new File("d:/s.jpg"),data);
    }

}
