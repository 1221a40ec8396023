/*
 * Sends one request to the open platform and prints the reply:
 * OpenApiExample <businessType> <reuestData as JSON text>
 */
import com.alibaba.fastjson.JSON;
import com.transsion.exchange.base.dto.EntryForPOST;
import com.transsion.exchange.utils.ecit.OpenApiUtil;
import com.transsion.exchange.utils.file.SysProperties;

public class OpenApiExample {
    public static void main(String[] args) {
        EntryForPOST entry = EntryForPOST.builder()
                .elsAccount(SysProperties.INSTANCE.getConfigProperties().getProperty("transsion.elsAccount").trim())
                .businessType(args[0])
                .reuestData(JSON.parse(args[1]))
                .build();
        System.out.println(OpenApiUtil.doPost(entry).toJSONString());
    }
}
